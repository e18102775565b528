package com.peldatec.common;

/**
 * Codes the server puts in the "errorCode" of a 201 event that is not a thrown exception.
 * Modules read them through their ClientModule interface.
 */
public interface ErrorCodes
{
	/** The number or name of a new or saved record is already taken. */
	int ERROR_ALREADY_EXISTS = 11;
}
