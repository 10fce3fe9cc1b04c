// Stands in for com.google.android.ump.FormError (Google User Messaging Platform), the error a
// consent update or form reports. The stand-in service never fails, so it never makes one.
package com.google.android.ump;

public class FormError {
}
