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
    // Default converters are cleared first, so only these four are registered, in this order.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new StringHttpMessageConverterUTF8());
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new MediaTypeHackForAkamai());
    this.restTemplate.setInterceptors(new ArrayList());
    SimpleClientHttpRequestFactory localm_2 = new SimpleClientHttpRequestFactory();
    localm_2.setReadTimeout(10000);
    localm_2.setConnectTimeout(5000);
    this.restTemplate.setRequestFactory(localm_2);
  }
  
  public String getMapData(String paramString)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("address", paramString);
    // The address is passed as a URI variable and expanded into the {address} placeholder.
    return (String)this.restTemplate.exchange(ConfigProvider.getGeocodeRootURL() + "maps/api/geocode/json?address={address}&sensor=false", HttpMethod.GET, null, String.class, localHashMap).getBody();
  }
  
  /**
   * Exposed so GeocodeDataClient can replace the request factory on this same template.
   */
  public RestTemplate getRestTemplate()
  {
    return this.restTemplate;
  }
  
  public String getTravelData(String paramString1, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, String paramString2)
  {
    // Positional expansion: the array order must match the placeholders. That order is origin
    // latitude, origin longitude, destination latitude, destination longitude, mode, then key.
    paramString1 = UriComponentsBuilder.fromHttpUrl(ConfigProvider.getGeocodeRootURL() + "maps/api/distancematrix/json").path("?origins={latitude},{longitude}").path("&destinations={distLatitude},{distLongitude}").path("&mode={travelMode}").path("&key={apiKey}").build().expand(new Object[] { Double.valueOf(paramDouble1), Double.valueOf(paramDouble2), Double.valueOf(paramDouble3), Double.valueOf(paramDouble4), paramString1, paramString2 }).toUriString();
    return (String)this.restTemplate.getForObject(paramString1, String.class);
  }
  
  public String reverseGeoCode(double paramDouble1, double paramDouble2, String paramString)
  {
    // Expands latitude, longitude, then key, in placeholder order.
    paramString = UriComponentsBuilder.fromHttpUrl(ConfigProvider.getGeocodeRootURL() + "maps/api/geocode/json").path("?latlng={latitude},{longitude}").path("&key={apiKey}").build().expand(new Object[] { Double.valueOf(paramDouble1), Double.valueOf(paramDouble2), paramString }).toUriString();
    return (String)this.restTemplate.getForObject(paramString, String.class);
  }
}
