/*
 * Callback through which sign-in screens pass entered credentials to their host.
 */
package com.bralenor.fragments.customer;

public interface LoginListener
{
    void onLoginClicked(String email, String password);
}
