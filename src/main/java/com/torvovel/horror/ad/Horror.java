/*
 * Declares a class with an empty body, so all its behavior is inherited from SawApplication.
 */
package com.torvovel.horror.ad;

import com.torvovel.lib.base.SawApplication;

public class Horror extends SawApplication {
}
