/*
 * A serializable bean with no state; its constructor ignores the JSON object it is given.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MasterDetailsFragmentBean_01 implements Serializable{
	
	public MasterDetailsFragmentBean_01(JSONObject jsonData){
		
	}

}
