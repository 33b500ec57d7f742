/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tormetec.piano.free;

class Placeholder 
{
}
