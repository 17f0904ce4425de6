// Stand-in for Firebase common ktx (not served here); only the members this project calls.
package com.google.firebase.ktx

/** Entry point that the Firebase ktx extensions (such as Firebase.analytics) hang off. */
object Firebase
