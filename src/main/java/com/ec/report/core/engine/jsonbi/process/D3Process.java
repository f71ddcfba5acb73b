/*
 * Turns a three-dimensional chart result set into a string of brace-wrapped records, one per row,
 * joined by commas. Each record lists the group columns first and then the value columns as quoted
 * label:value pairs. The label comes from TargetSupportUtil.getFormula and the value from the
 * result set through StringUtil.defaultString. The caller passes obj as an Object array whose
 * slots 0 and 1 hold formula lists and whose slot 3 holds a formula map.
 */
package com.ec.report.core.engine.jsonbi.process;

import com.ec.core.util.StringUtil;
import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.TargetSupportUtil;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.json.Entryable;

import java.util.List;
import java.util.Map;

/**
 * 三维图结果集处理
 */
public class D3Process  implements BiEntryProcess{

	private static final  String FLAG_SPLIT=",";
	private static final  String FLAG_ASSIGN=":";
	private static final  String FLAG_DESC="'";
	private static final  String FLAG_BEGIN="{";
	private static final  String FLAG_END="}";
	
	/* (non-Javadoc)
	 * @see com.ec.report.core.engine.jsonbi.process.BiEntryProcess#getType()
	 */
	@Override
	public byte getType() { 
		return Entryable.ENTRY_TYPE_GRAPH_D3;
	}

	/* (non-Javadoc)
	 * @see com.ec.report.core.engine.jsonbi.process.BiEntryProcess#process(com.ec.report.core.engine.dataset.DataResultSet, com.ec.report.core.engine.TargetSupport, java.lang.Object, boolean)
	 */
	@Override
	public Object process(DataResultSet rs,TargetSupport ts, Object obj,boolean pdb) {
		StringBuffer sb=new StringBuffer();
		Object[] objs=(Object[])obj;
		// Slot 0 gives the value columns and slot 1 the group columns, both converted from
		// formulas to column names through ts; slot 2 is not read here.
		List<String> columns=ReportDAOUtil.formulasToColumns((List<String>)objs[0], ts);
		List<String> groups=ReportDAOUtil.formulasToColumns((List<String>)objs[1], ts);
		ReportDAOUtil.formulasToColumnMap((Map<String,String>)objs[3], ts);
		
		// flagSplit says whether a comma is due before the next item; it is cleared after the
		// comma between records so the first pair inside each brace gets none. With group g and
		// column c, two rows give {'G':'v1','C':'x1'},{'G':'v2','C':'x2'}, where G and C are the
		// labels from getFormula.
		boolean flagSplit=false;   
		while (rs.next()) {
			if(flagSplit){
				addFlag(sb,FLAG_SPLIT);
			}
			flagSplit=false;
			sb.append(FLAG_BEGIN);
			for(int g=0;g<groups.size();g++){
				if(flagSplit){
					addFlag(sb,FLAG_SPLIT);
				}
				String col=TargetSupportUtil.getFormula(ts,groups.get(g));
				wrap(sb,col,FLAG_DESC);
				addFlag(sb,FLAG_ASSIGN);
				wrap(sb,StringUtil.defaultString(rs.getString(groups.get(g))),FLAG_DESC);
				flagSplit=true;
			}
			for(int c=0;c<columns.size();c++){
				if(flagSplit){
					addFlag(sb,FLAG_SPLIT);
				}
				String col=TargetSupportUtil.getFormula(ts,columns.get(c));
				wrap(sb,col,FLAG_DESC);
				addFlag(sb,FLAG_ASSIGN);
				wrap(sb,StringUtil.defaultString(rs.getString(columns.get(c))),FLAG_DESC);
				flagSplit=true;
			}
			sb.append(FLAG_END);
			
		}
		System.out.println(sb);
		// A result set with no rows yields an empty string.
		return sb.toString();
	}
	
	/**
	 * Puts the flag on both sides of name and writes name as it is, without escaping.
	 */
	private  static void wrap(StringBuffer sb,String name,String flag){
		sb.append(flag).append(name).append(flag);
	}
	
	private  static void addFlag(StringBuffer sb,String flag){
		sb.append(flag);
	}

}
