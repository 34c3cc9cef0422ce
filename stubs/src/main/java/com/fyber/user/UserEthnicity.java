/* Stand-in for the host SDK: a user property's values. */
package com.fyber.user;

public enum UserEthnicity {
    asian,
    black,
    hispanic,
    white,
    other
}
