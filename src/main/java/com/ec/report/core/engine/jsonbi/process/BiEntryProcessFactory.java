package com.ec.report.core.engine.jsonbi.process;

import java.util.HashMap;
import java.util.Map;

public class BiEntryProcessFactory {
	private static Map<Byte, BiEntryProcess> EntryProcessMap=new HashMap<Byte, BiEntryProcess>();
	static{
		EntryProcessMap.put((byte)3, new D1Process());
		EntryProcessMap.put((byte)2, new D2Process());
		EntryProcessMap.put((byte)4, new D3Process());
	}
	public static BiEntryProcess getProcess(byte type){	
		return EntryProcessMap.get(type);
	}
	
	//test code
	public static void main(String[] args) {
		System.out.println(3);
	}
}
