package com.belsano.helper;

/**
 * What the server and role data submitted to NB stands for.
 */
public enum NBServerRoleSubmitTypes {
	SELECT_SERVER, CREATE_ROLE, SELECT_ROLE, ENTER_GAME, ROLE_LEVELUP, EXIT_GAME
}
