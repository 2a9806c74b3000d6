/*
 * Settings2 implementation with no fields or behaviour of its own.
 */
package app.settings;

public final class EmptyOptions implements Settings2 {}
