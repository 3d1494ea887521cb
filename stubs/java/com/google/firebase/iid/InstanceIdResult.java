// Stand-in for Firebase Instance ID (not served): only the members the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
