// Stand-in for Firebase's component event subscriber.
package com.google.firebase.a;

public interface c {
}
