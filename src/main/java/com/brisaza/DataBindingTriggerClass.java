/*
 * An empty public class with no fields, methods or supertype.
 */
package com.brisaza;

public class DataBindingTriggerClass {
}
