/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelrotro.iitf2013.adapter;

class EmptyAdapterStub {

}
