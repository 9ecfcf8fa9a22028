/*
 * Callback that builds one Confetto on each call, taking all of its randomness from the Random the
 * caller passes in.
 */
package com.valletix.feature.aiclass.view.confetti;

import com.valletix.feature.aiclass.view.confetti.confetto.Confetto;

import java.util.Random;

public interface ConfettoGenerator {
    Confetto generateConfetto(Random random);
}
