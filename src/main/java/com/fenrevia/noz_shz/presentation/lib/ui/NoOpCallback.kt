/*
 * Another empty lambda, used as the cancel callback when StickyToggleHandler shows the activate
 * text.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

internal val NoOpCallback = { -> }
