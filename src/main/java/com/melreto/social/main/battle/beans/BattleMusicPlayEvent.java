/*
 * Has no fields, so only its type carries meaning.
 */
package com.melreto.social.main.battle.beans;

public class BattleMusicPlayEvent {
}
