/*
 * Carries no fields, so an instance signals only through its type.
 */
package com.velrotro.lifesense.event;

public class BleConnectedEvent {

}
