// Stand-in for the OPPWA mobile SDK's ImagesRequest (vendor AAR, not served here): named only in listener
// signatures; the stand-in provider never hands one out.
package com.oppwa.mobile.connect.payment;

public class ImagesRequest {
}
