/*
 * Declares a subclass with no members of its own, so CompilationActivity supplies all its
 * behavior.
 */
package com.torvovel.horror.ad;

import com.torvovel.lib.compilation.CompilationActivity;

public class HorrorActivity extends CompilationActivity {
}
