package com.banking.model.datacontainer;

/**
 * Root of every parsed data container. It has no members of its own; containers are kept in the
 * session data store by class name and handed around as this type.
 */
public abstract class BaseDataContainer {

}
