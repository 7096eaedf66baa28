/*
 * Calls GeocodeRestInterface for raw JSON and turns it into a result: a GeoCoderDTO via Gson, a
 * LatLng, or an integer distance or duration from a distance matrix response. The JSON-parsing
 * methods catch every exception and return null or -1 instead, while reverse geocoding lets
 * exceptions reach the caller.
 */
package com.bralenor.geocoder;

import com.bralenor.geocoder.model.GeoCoderDTO;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

import org.springframework.web.client.RestTemplate;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodeDataClient
{
  private final GeocodeRestInterface mRestInterface;
  
  public GeocodeDataClient(GeocodeRestInterface restInterface)
  {
    this.mRestInterface = restInterface;
    // The RestTemplate belongs to the rest interface, so the request factory set here applies to
    // every request it sends, with a 10 second read timeout and a 5 second connect timeout given
    // in milliseconds.
    RestTemplate restTemplate = restInterface.getRestTemplate();
    SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
    requestFactory.setReadTimeout(10000);
    requestFactory.setConnectTimeout(5000);
    restTemplate.setRequestFactory(requestFactory);
  }
  
  public GeoCoderDTO getAddressForLatLong(double latitude, double longitude, String apiKey)
  {
    String json = this.mRestInterface.reverseGeoCode(latitude, longitude, apiKey);
    return new Gson().fromJson(json, GeoCoderDTO.class);
  }
  
  public LatLng getMapData(String address)
  {
    try
    {
      String json = this.mRestInterface.getMapData(address);
      // Only the first result is used, and an empty array throws, which the catch turns into null.
      JSONObject location = ((JSONArray)new JSONObject(json).get("results")).getJSONObject(0);
      location = location.getJSONObject("geometry").getJSONObject("location");
      double latitude = location.getDouble("lat");
      double longitude = location.getDouble("lng");
      return new LatLng(latitude, longitude);
    }
    catch (Exception ignored) {}
    return null;
  }
  
  public int getTravelDistance(String travelMode, double latitude, double longitude, double distLatitude, double distLongitude, String apiKey)
  {
    try
    {
      String json = this.mRestInterface.getTravelData(travelMode, latitude, longitude, distLatitude, distLongitude, apiKey);
      JSONObject response = new JSONObject(json);
      // Any status other than OK, in any letter case, skips parsing and ends at -1.
      if ("OK".equalsIgnoreCase(response.getString("status")))
      {
        JSONArray rows = (JSONArray)response.get("rows");
        // Reads rows[0].elements[0].distance.value, the distance in meters that GeocodeManager
        // converts to miles.
        return rows.getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("distance").getInt("value");
      }
    }
    catch (Exception ignored) {}
    return -1;
  }
  
  public int getTravelDuration(String travelMode, double latitude, double longitude, double distLatitude, double distLongitude, String apiKey)
  {
    try
    {
      String json = this.mRestInterface.getTravelData(travelMode, latitude, longitude, distLatitude, distLongitude, apiKey);
      JSONObject response = new JSONObject(json);
      if ("OK".equalsIgnoreCase(response.getString("status")))
      {
        JSONArray rows = (JSONArray)response.get("rows");
        // Follows the same path as the distance but reads duration.value in seconds, which
        // GeocodeManager divides by 60.
        return rows.getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("duration").getInt("value");
      }
    }
    catch (Exception ignored) {}
    return -1;
  }
}
