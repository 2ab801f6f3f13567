/*
 * Empty class with no fields or methods.
 */
package com.zaldeno.skininstrument.view;

public class SelectTimeDialogBuilder {}
