/*
 * Inherits all BaseCalculator scoring and classification as is.
 */
package com.velrotro.lifesense.calculator;

public class JpCalculator extends BaseCalculator {
}
