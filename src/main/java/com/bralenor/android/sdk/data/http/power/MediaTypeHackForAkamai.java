package com.bralenor.android.sdk.data.http.power;

import org.springframework.http.MediaType;

import java.util.Collections;

/**
 * Reads a String body whatever content type the edge cache labels it with, so a response that
 * comes back as an unexpected type still reaches the caller as text.
 */
public class MediaTypeHackForAkamai extends StringHttpMessageConverterUTF8 {
    public MediaTypeHackForAkamai() {
        setSupportedMediaTypes(Collections.singletonList(MediaType.ALL));
    }
}
