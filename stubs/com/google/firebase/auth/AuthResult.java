// Stand-in for Firebase Auth's sign-in result.
package com.google.firebase.auth;

/**
 * Empty here, unlike Firebase's AuthResult, which gives the signed-in user.
 */
public class AuthResult {
}
