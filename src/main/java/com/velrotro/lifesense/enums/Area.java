/*
 * Enumerates four regions: China, Japan, Europe and America.
 */
package com.velrotro.lifesense.enums;

/**
 * 地区，中国、美国等等
 */
public enum Area {
	China,
	Japan,
	Europe,
	America
}
