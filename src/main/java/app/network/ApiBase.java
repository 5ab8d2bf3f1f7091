/*
 * Declares an empty abstract package-private class with no fields or methods.
 */
package app.network;

abstract class ApiBase {
}
