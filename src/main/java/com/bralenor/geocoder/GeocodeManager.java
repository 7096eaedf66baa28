/*
 * Turns coordinates into a UserAddress and gives walking distance and travel time between two
 * points, built on GeocodeDataClient. getInstance lazily builds one shared instance wired to a new
 * GeocodeDataClient and GeocodeRestInterface. Reverse geocoding checks at most the first three
 * results and keeps rooftop ones. It returns the first whose components hold a locality, a
 * first-level administrative area and a postal code. Each lookup returns -1, an empty string or
 * null when the API key is blank or the call fails.
 */
package com.bralenor.geocoder;

import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.geocoder.model.AddressComponents;
import com.bralenor.geocoder.model.GeoCoderResult;
import com.bralenor.geocoder.model.LocationType;
import com.bralenor.utils.FormatUtil;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class GeocodeManager
{
  private static final String ADMIN_AREA_LEVEL_1 = "administrative_area_level_1";
  private static final String DRIVING = "driving";
  private static final String LOCALITY = "locality";
  private static final String POSTAL_CODE = "postal_code";
  private static final String ROUTE = "route";
  private static final String STREET_NUMBER = "street_number";
  /**
   * Values for the travelMode argument of getTravelDuration, where 0 means walking and every other
   * int means driving.
   */
  public static final int TRAVEL_MODE_DRIVING = 1;
  public static final int TRAVEL_MODE_WALKING = 0;
  private static final String WALKING = "walking";
  private static GeocodeManager sGeocodeManager;
  /**
   * Miles per meter: 1609 meters times this gives about 1.0 mile.
   */
  private static final Double METER_IN_MILE = 0.000621371;
  private final GeocodeDataClient mGeocodeDataClient;
  
  public GeocodeManager(GeocodeDataClient geocodeDataClient)
  {
    this.mGeocodeDataClient = geocodeDataClient;
  }
  
  public static GeocodeManager getInstance()
  {
    if (sGeocodeManager == null) {
      sGeocodeManager = new GeocodeManager(new GeocodeDataClient(new GeocodeRestInterface()));
    }
    return sGeocodeManager;
  }
  
  /**
   * Within one component the first matching type in the if-chain wins, so a component typed both
   * street_number and route only sets the number. When several components share a type, the last
   * one wins.
   */
  private UserAddress parseAddressComponents(List<AddressComponents> addressComponents)
  {
    String street = null;
    String locality = null;
    String adminArea = null;
    String postalCode = null;
    String streetNumber = null;
    String route = null;
    for (AddressComponents component : addressComponents)
    {
      List<String> types = component.getTypes();
      if (types.contains("street_number")) {
        streetNumber = component.getShortName();
      } else if (types.contains("route")) {
        route = component.getShortName();
      } else if (types.contains("locality")) {
        locality = component.getShortName();
      } else if (types.contains("administrative_area_level_1")) {
        adminArea = component.getShortName();
      } else if (types.contains("postal_code")) {
        postalCode = component.getShortName();
      }
    }
    // Returning null here makes getAddressForLatLong move on to the next result.
    if ((StringUtil.isBlank(locality)) || (StringUtil.isBlank(adminArea)) || (StringUtil.isBlank(postalCode))) {
      return null;
    }
    // The street line is only set when both number and route are known
    if ((StringUtil.isNotBlank(streetNumber)) && (StringUtil.isNotBlank(route))) {
      street = streetNumber + " " + route;
    }
    return new UserAddress(street, locality, adminArea, postalCode);
  }
  
  public UserAddress getAddressForLatLong(double latitude, double longitude, String apiKey)
  {
    try
    {
      List<GeoCoderResult> results = this.mGeocodeDataClient.getAddressForLatLong(latitude, longitude, apiKey).getResults();
      for (GeoCoderResult result : results)
      {
        // Stops once the loop reaches index 3, so with five results and no usable rooftop address
        // among the first three, the answer is null.
        if (results.indexOf(result) > 2) {
          return null;
        }
        if (result.getGeometry().getLocationType() == LocationType.ROOFTOP)
        {
          UserAddress userAddress = parseAddressComponents(result.getAddressComponents());
          if (userAddress != null) {
            return userAddress;
          }
        }
      }
    }
    catch (Exception ignored) {}
    return null;
  }
  
  @Deprecated
  public LatLng getLatLngFromAddress(String address)
  {
    if (StringUtil.isBlank(address)) {
      return null;
    }
    // Spaces become plus signs before the address is sent as a query value.
    return this.mGeocodeDataClient.getMapData(address.replace(" ", "+"));
  }
  
  public int getTravelDistance(double latitude, double longitude, double distLatitude, double distLongitude, String apiKey)
  {
    if (StringUtil.isBlank(apiKey)) {
      return -1;
    }
    // Always asks for walking distance, and the result is in meters or is -1.
    return this.mGeocodeDataClient.getTravelDistance("walking", latitude, longitude, distLatitude, distLongitude, apiKey);
  }
  
  public double getTravelDistanceInMile(double latitude, double longitude, double distLatitude, double distLongitude, String apiKey)
  {
    if (StringUtil.isBlank(apiKey)) {
      return -1.0D;
    }
    // A failed lookup's -1 converts to -0.000621371, so failure shows as a negative value rather
    // than exactly -1.0.
    double distanceInMeters = this.mGeocodeDataClient.getTravelDistance("walking", latitude, longitude, distLatitude, distLongitude, apiKey);
    return METER_IN_MILE.doubleValue() * distanceInMeters;
  }
  
  public String getTravelDuration(int travelMode, double latitude, double longitude, double distLatitude, double distLongitude, String apiKey)
  {
    if (StringUtil.isBlank(apiKey)) {
      return "";
    }
    String mode;
    if (travelMode == TRAVEL_MODE_WALKING) {
      mode = "walking";
    } else {
      mode = "driving";
    }
    int durationInSeconds = this.mGeocodeDataClient.getTravelDuration(mode, latitude, longitude, distLatitude, distLongitude, apiKey);
    // Zero, a failed lookup's -1 and any other non-positive duration all give an empty string.
    if (durationInSeconds <= 0) {
      return "";
    }
    // Seconds become minutes before formatting, so 150 seconds gives 2.5.
    return FormatUtil.convertDoubleToRoundedDigitString(durationInSeconds / 60.0D);
  }
  
  @Retention(RetentionPolicy.SOURCE)
  public @interface TravelMode {}
}
