/*
 * Lists monitoring operations: add, update, delete, and stopping or starting RPC.
 */
package com.cylalio.mwxf.mw.compartido;

public enum OperacionMonitoreo {
	ADD,
	UPDATE,
	DELETE,
	STOP_RPC,
	START_RPC
}
