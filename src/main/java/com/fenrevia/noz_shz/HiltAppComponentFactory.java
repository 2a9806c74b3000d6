/*
 * Empty ComponentFactory that Hilt_App hands to its ComponentManager.
 */
package com.fenrevia.noz_shz;

import hilt.ComponentFactory;

public final class HiltAppComponentFactory implements ComponentFactory {
}
