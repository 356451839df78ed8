package com.alvatro.cantstopthehop;

/**
 * The kinds of power-up; a held power-up of the same kind is extended rather than replaced.
 */
enum PowerUpType {
    INVULNERABILITY
}
