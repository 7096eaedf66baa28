// Stand-in for the `Firebase` entry object of firebase-common-ktx (the served firebase-common
// 20.0.0 predates it): the receiver of the `Firebase.analytics` / `Firebase.remoteConfig`
// extensions below.
package com.google.firebase

object Firebase
