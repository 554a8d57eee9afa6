/*
 * Keeps all elements in one map keyed by id and builds a tree by linking children under KP
 * parents. addElement sets the parent link, attaches the child and registers it. The getters read
 * the map, but getWeshareElementById adds an empty KP for an unknown id, so printTree can add
 * entries while it walks.
 */
package com.rennevo.nile.factory;

import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeshareFactory {

	/**
	 * Maps each element id to its element; putting an id that is already present replaces the
	 * earlier entry.
	 */
	protected Map<String, WeshareElement> weshareEleMap = 
		new HashMap<String, WeshareElement>();

	public WeshareFactory() {
	}


	/**
	 * Visits the element, then each KP child depth-first; a WeshareException only prints its stack
	 * trace.
	 */
	public void printTree(String main_kpid) {
		try {
			WeshareElement ele = this.getWeshareElementById(main_kpid);
			if (ele.isKP()) {
				KP kp = (KP) ele;
				for (WeshareElement we : kp.getChildList()) {
					printTree(we.getId());
				}
			}
			
		} catch (WeshareException e) {
			e.printStackTrace();
		}		
	}
	

	/**
	 * Returns the child at index only for a KP parent with enough children; otherwise returns
	 * the parent itself, or null if unknown.
	 */
	public WeshareElement getWeshareElementAt(String parent_id, int index) {

		WeshareElement ele = this.weshareEleMap.get(parent_id);
		if (ele != null && (ele.getEle_type() == WeshareElement.KP)) {
			List<WeshareElement> eles = ((KP) ele).getChildList();
			if (eles.size() > index) {
				ele = eles.get(index);
			}
		}
		return ele;
	}

	public void addElement(String parent_id, WeshareElement newEle)
			throws WeshareException {

		newEle.setParentId(parent_id);

		// A null parent_id adds a root: nothing is linked, and the element is only registered.
		if (parent_id != null) {
			WeshareElement ele = this.weshareEleMap.get(parent_id);
			if (ele.isKP()) {
				KP kp = (KP) ele;
				kp.addChild(newEle);
			} else {
				throw new WeshareException("can't add element into parent ("
						+ parent_id + ") which is not KP "
						, 2);
			}
		}
		// Registering comes last, so an element whose parent is not a KP stays out of the map.
		this.weshareEleMap.put(newEle.getId(), newEle);
	}

	public WeshareElement getWeshareElementById(String id)
			throws WeshareException {
		WeshareElement ele = this.weshareEleMap.get(id);
		if (ele == null) {
			// unknown ids are registered as new, empty KPs
			ele = new KP(id);
			this.weshareEleMap.put(id, ele);
		}
		return ele;
	}
	

	/**
	 * An unknown or non-KP id gives an empty list, and unlike getWeshareElementById nothing is
	 * registered.
	 */
	public List<WeshareElement> getChildeFromKp(String kpid) {
		List<WeshareElement> childList = null;
		WeshareElement ele = this.weshareEleMap.get(kpid);
		if (ele != null) {
			if (ele.isKP()) {
				KP kp = (KP) ele;
				childList = kp.getChildList();
			}else {
				childList = new ArrayList<WeshareElement>(0);
			}
		}else {
			childList = new ArrayList<WeshareElement>(0);
		}
		return childList;
	}

}
