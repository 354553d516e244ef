// Stand-in for Cobblemon's experience group: the total experience at each level, and its inverse.
package com.cobblemon.mod.common.api.pokemon.experience;

public interface ExperienceGroup {
    int getExperience(int level);

    default int getLevel(int experience) {
        int level = 1;
        while (level < 100 && getExperience(level + 1) <= experience) {
            level++;
        }
        return level;
    }
}
