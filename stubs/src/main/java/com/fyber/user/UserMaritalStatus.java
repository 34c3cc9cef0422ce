/* Stand-in for the host SDK: a user property's values. */
package com.fyber.user;

public enum UserMaritalStatus {
    single,
    relationship,
    married,
    divorced
}
