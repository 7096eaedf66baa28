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
  
  public GeocodeDataClient(GeocodeRestInterface paramGeocodeRestInterface)
  {
    // Installs a fresh request factory on the shared template, with read timeout 10000 and connect
    // timeout 5000. It replaces the factory set by the rest interface.
    this.mRestInterface = paramGeocodeRestInterface;
    RestTemplate localRestTemplate = paramGeocodeRestInterface.getRestTemplate();
    SimpleClientHttpRequestFactory localm_2 = new SimpleClientHttpRequestFactory();
    localm_2.setReadTimeout(10000);
    localm_2.setConnectTimeout(5000);
    localRestTemplate.setRequestFactory(localm_2);
  }
  
  /**
   * Failures here are not caught and propagate to the caller. GeocodeManager wraps this call in
   * its own try.
   */
  public GeoCoderDTO getAddressForLatLong(double paramDouble1, double paramDouble2, String paramString)
  {
    paramString = this.mRestInterface.reverseGeoCode(paramDouble1, paramDouble2, paramString);
    return (GeoCoderDTO)new Gson().fromJson(paramString, GeoCoderDTO.class);
  }
  
  /**
   * Uses the location of the first geocode result only. Any failure, including an empty results
   * array or a missing field, returns null.
   */
  public LatLng getMapData(String paramString)
  {
    try
    {
      String str = this.mRestInterface.getMapData(paramString);
      JSONObject localJSONObject = ((JSONArray)new JSONObject(str).get("results")).getJSONObject(0);
      localJSONObject = localJSONObject.getJSONObject("geometry").getJSONObject("location");
      double d1 = localJSONObject.getDouble("lat");
      double d2 = localJSONObject.getDouble("lng");
      return new LatLng(d1, d2);
    }
    catch (Exception localException) {}
    return null;
  }
  
  /**
   * Returns the distance value of the first row's first element, in metres, as the Distance Matrix
   * service reports it. Returns -1 when status is not OK (compared case-insensitively) or parsing
   * fails.
   */
  public int getTravelDistance(String paramString1, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, String paramString2)
  {
    try
    {
      String str = this.mRestInterface.getTravelData(paramString1, paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramString2);
      JSONObject localJSONObject = new JSONObject(str);
      boolean bool = "OK".equalsIgnoreCase(localJSONObject.getString("status"));
      if (bool)
      {
        JSONArray localJSONArray = (JSONArray)localJSONObject.get("rows");
        return localJSONArray.getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("distance").getInt("value");
      }
    }
    catch (Exception localException) {}
    return -1;
  }
  
  /**
   * Same parsing as getTravelDistance, but reads the duration value, in seconds. Returns -1 on any
   * failure.
   */
  public int getTravelDuration(String paramString1, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, String paramString2)
  {
    try
    {
      String str = this.mRestInterface.getTravelData(paramString1, paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramString2);
      JSONObject localJSONObject = new JSONObject(str);
      boolean bool = "OK".equalsIgnoreCase(localJSONObject.getString("status"));
      if (bool)
      {
        JSONArray localJSONArray = (JSONArray)localJSONObject.get("rows");
        return localJSONArray.getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("duration").getInt("value");
      }
    }
    catch (Exception localException) {}
    return -1;
  }
}
