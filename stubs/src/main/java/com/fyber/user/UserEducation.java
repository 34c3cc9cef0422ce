/* Stand-in for the host SDK: a user property's values. */
package com.fyber.user;

public enum UserEducation {
    none,
    high_school,
    college,
    other
}
