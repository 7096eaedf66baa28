package com.bralenor.android.sdk.data.http.power;

import org.springframework.http.converter.StringHttpMessageConverter;

import java.nio.charset.Charset;

/** String bodies read and written as UTF-8 unless the response names another charset. */
public class StringHttpMessageConverterUTF8 extends StringHttpMessageConverter {
    public StringHttpMessageConverterUTF8() {
        super(Charset.forName("UTF-8"));
        setWriteAcceptCharset(false);
    }
}
