package com.garmedor.marathhikeyboard_indic;

import android.inputmethodservice.InputMethodService;

/**
 * The keyboard's input method, registered in the manifest with res/xml/method.xml.
 */
public class HindiKeypad extends InputMethodService {
}
