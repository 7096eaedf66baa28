/*
 * Owns the RestTemplate used for geocoding and distance matrix calls and builds their URLs under
 * the root from ConfigProvider. Each method returns the raw response body as a String, and parsing
 * is left to GeocodeDataClient. That client also gets this template through getRestTemplate and
 * reconfigures it.
 */
package com.bralenor.geocoder;

import com.bralenor.android.sdk.data.http.power.MediaTypeHackForAkamai;
import com.bralenor.android.sdk.data.http.power.StringHttpMessageConverterUTF8;

import org.springframework.http.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

import org.springframework.http.converter.FormHttpMessageConverter;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

import org.springframework.web.client.RestTemplate;

import org.springframework.web.util.UriComponentsBuilder;

import com.bralenor.android.sdk.common.ConfigProvider;

public class GeocodeRestInterface
{
  private RestTemplate restTemplate = new RestTemplate();
  
  public GeocodeRestInterface()
  {
    // Removing the default converters leaves only the four added below, consulted in the order
    // they are added.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new StringHttpMessageConverterUTF8());
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new MediaTypeHackForAkamai());
    // An empty list removes any request interceptors.
    this.restTemplate.setInterceptors(new ArrayList());
    SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
    // Timeouts are in milliseconds: 10 seconds to read and 5 seconds to connect.
    requestFactory.setReadTimeout(10000);
    requestFactory.setConnectTimeout(5000);
    this.restTemplate.setRequestFactory(requestFactory);
  }
  
  public String getMapData(String address)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("address", address);
    // The address fills the {address} placeholder by name from the map, and no API key is sent on
    // this request.
    return (String)this.restTemplate.exchange(ConfigProvider.getGeocodeRootURL() + "maps/api/geocode/json?address={address}&sensor=false", HttpMethod.GET, null, String.class, uriVariables).getBody();
  }
  
  public RestTemplate getRestTemplate()
  {
    return this.restTemplate;
  }
  
  public String getTravelData(String travelMode, double latitude, double longitude, double distLatitude, double distLongitude, String apiKey)
  {
    // The query is appended through path() and the placeholders are filled by position, so the
    // array must list latitude, longitude, distLatitude, distLongitude, travelMode and apiKey in
    // that order.
    String url = UriComponentsBuilder.fromHttpUrl(ConfigProvider.getGeocodeRootURL() + "maps/api/distancematrix/json").path("?origins={latitude},{longitude}").path("&destinations={distLatitude},{distLongitude}").path("&mode={travelMode}").path("&key={apiKey}").build().expand(new Object[] { Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(distLatitude), Double.valueOf(distLongitude), travelMode, apiKey }).toUriString();
    return this.restTemplate.getForObject(url, String.class);
  }
  
  public String reverseGeoCode(double latitude, double longitude, String apiKey)
  {
    // Uses the same positional expansion: latitude, longitude, then apiKey.
    String url = UriComponentsBuilder.fromHttpUrl(ConfigProvider.getGeocodeRootURL() + "maps/api/geocode/json").path("?latlng={latitude},{longitude}").path("&key={apiKey}").build().expand(new Object[] { Double.valueOf(latitude), Double.valueOf(longitude), apiKey }).toUriString();
    return this.restTemplate.getForObject(url, String.class);
  }
}
