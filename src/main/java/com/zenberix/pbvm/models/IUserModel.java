package com.zenberix.pbvm.models;

import java.io.Serializable;

/**
 * A user of a room.
 */
public interface IUserModel extends IPBUserModel, Serializable {
}
