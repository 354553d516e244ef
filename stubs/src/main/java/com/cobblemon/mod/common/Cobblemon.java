// Stand-in for Cobblemon's main object: its experience calculator.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokemon.experience.ExperienceCalculator;

public class Cobblemon {
    public static ExperienceCalculator experienceCalculator = new ExperienceCalculator();
}
