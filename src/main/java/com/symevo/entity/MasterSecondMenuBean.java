/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.symevo.entity;

public class MasterSecondMenuBean {

}
