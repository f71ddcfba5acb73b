/*
 * Caches TargetSupport metadata for reports and fills it lazily, leaving the data lookups to
 * subclasses through abstract methods. The single-date path caches by report id, organ id and
 * date, and returns an object whose getters load targets, items, data source and report name on
 * their first call. The date-range path caches by report id and start and end dates, groups the
 * mapping rows by rule id and builds one TargetSupport per rule with its targets loaded at once.
 * Both paths turn mapping rows into targets through buildTargetToTargetSupport, which reads fixed
 * map keys that the subclasses must supply.
 */
package com.ec.report.core.service;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.RepportTarget;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.TargetSupportbase;
import com.ec.report.core.engine.jsonreport.QueryConditionable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.krm.report.web.report.model.json.QueryConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Targetbase implements  Targetable{
	/**
	 * Keyed by the list [reportid, organid, reportdate]; lists from Arrays.asList compare element
	 * by element, so equal arguments reach the same entry, and null elements are allowed.
	 */
	private Map<List<String>,TargetSupport> targetSupportMap=Collections.synchronizedMap(new HashMap<List<String>,TargetSupport>());
	/**
	 * Holds the per-rule arrays keyed by [reportid, startDate, endDate].
	 */
	private Map<List<String>,TargetSupport[]> targetSupportsMap=Collections.synchronizedMap(new HashMap<List<String>,TargetSupport[]>());

	@Override
	public TargetSupport getTargetSupport(String reportid,String organid, String reportdate) {
		List<String> code=Arrays.asList(reportid,organid,reportdate);
		if(targetSupportMap.containsKey(code)){
			return targetSupportMap.get(code);
		}else{
			// On a miss the new object is stored before it is returned, so later calls with the
			// same three values get the same instance.
			TargetSupport ts=makeTargetSupportable(reportid,organid,reportdate);
			targetSupportMap.put(code,ts);
			return ts;
		} 
	}
	
	   @Override
	public TargetSupport[] getTargetSupport(String reportid, Queryable query) {
		   QueryConditionable qc =null;
		   String startDate=null;
		   String endDate=null;
		   if(	query!=null){
			  // The date condition is the entry stored under the query's report date field name; a
			  // null query leaves qc null.
			  qc = query.getConditionMap().get(query.getReportDateFiled());
		   }
		   // No operator, or an operator whose key is at most 10, means a single date and leaves
		   // endDate null; a key of 12, say, takes getFiledValue as the start and getFiledValue1
		   // as the end.
		   if(qc!=null&&(qc.getOperator()==null||Integer.valueOf(QueryConverter.getOperateKey(qc.getOperator()))<=10)){
			   //单个日期
			   startDate=qc.getFiledValue();
		   }else{
			   //日期为区间日期
			   
			   startDate=qc==null?null:qc.getFiledValue();
			   // A null qc also reaches this branch and leaves both dates null, so the cache key
			   // becomes [reportid, null, null].
			   endDate=qc==null?null:qc.getFiledValue1(); 
		   } 
			List<String> code=Arrays.asList(reportid,startDate,endDate);
			if(targetSupportsMap.containsKey(code)){
				return targetSupportsMap.get(code);
			}else{
				TargetSupport[] tss=makeMoreTargetSupportTable(reportid,startDate, endDate);
				targetSupportsMap.put(code,tss);
				return tss;
			} 
		}
	
	
	/**
	 * 制作表格支持元对象
	 * <p>指标、指标项、数据源和报表名称在首次访问时加载</p>
	 * @param reportid
	 * @param organid
	 * @param reportdate
	 * @return
	 */
	private TargetSupport makeTargetSupportable(final String reportid,final String organid, final String reportdate){
		// Anonymous subclass whose getters each run their loader once, tracked in statmap, and
		// then return the values stored in TargetSupportbase.
		TargetSupportbase ts=new TargetSupportbase(){
			private static final int TARGET_PROCESS=1;
			private static final int ITEM_PROCESS=2;
			private static final int DATASOURCE_PROCESS=3;
			private static final int REPORTNAME_PROCESS=4;
			// Having a key marks that part as loaded; the stored value 0 is never read. This is a
			// plain HashMap with no locking.
			Map<Integer,Integer> statmap=new HashMap<Integer,Integer>(); 
			@Override
			public Map<String,RepportTarget> getFiledMap()  {
				// getFiledMap and getColumnMap share the TARGET_PROCESS flag, so whichever runs
				// first loads targets for both.
				if(statmap.containsKey(TARGET_PROCESS)){
					return super.getFiledMap();
				}else{
					 buildTarget(this,reportid,reportdate);
					// The flag is set only after buildTarget returns, so if loading throws, the
					// next call tries again.
					statmap.put(TARGET_PROCESS, 0);
					return super.getFiledMap();
				}
			}			

			@Override
			public Map<String,RepportTarget> getColumnMap(){
				if(statmap.containsKey(TARGET_PROCESS)){
					return super.getColumnMap();
				}else{
					 buildTarget(this,reportid,reportdate);
					statmap.put(TARGET_PROCESS, 0);
					return super.getColumnMap();
				} 
			}
			
			@Override
			public Map<String,String> getItemMap() {
				if(statmap.containsKey(ITEM_PROCESS)){
					return super.getItemMap();
				}else{
					 buildItem(this,reportid,reportdate);
					statmap.put(ITEM_PROCESS, 0);
					return super.getItemMap();
				}
			}

			@Override
			public DataSourceConfig getDataSourceConfig() {
				if(statmap.containsKey(DATASOURCE_PROCESS)){
					return super.getDataSourceConfig();
				}else{
					 buildDataSource(this,reportid,reportdate);
					statmap.put(DATASOURCE_PROCESS, 0);
					return super.getDataSourceConfig();
				}
			}
			
			@Override
			public String getReportName() {
				if(statmap.containsKey(REPORTNAME_PROCESS)){
					return super.getReportName();
				}else{
					 buildReportName(this,reportid,reportdate);
					statmap.put(REPORTNAME_PROCESS, 0);
					return super.getReportName();
				}
			}

			// The single-date object has no table rule and no rule result, so both methods return
			// null.
			@Override
			public String getTableRule() {
				return null;
			}

			@Override
			public String getRuleResult(String column,String ruleBeanName) {
				return null;
			}
			
			
		};
		// Only the report id is set at once; every other part waits for its getter.
		ts.setReportid(reportid);
		return ts;		
	}
	
	private TargetSupport[] makeMoreTargetSupportTable(final String reportid, final String startDate, final String endDate){
		// Mappings and target names are fetched once for the whole range and then split by ruleid,
		// giving one TargetSupport per rule.
		List<Map<String,Object>> mappings =this.getTargetMapping(reportid,startDate, endDate);
		Map<String,String> targetMap=this.getTargetName(reportid, startDate, endDate);
		Map<String,List<Map<String,Object>>> ruleMappings = mappingGroupBy(mappings);
		List<TargetSupport> targetSupports = new ArrayList<TargetSupport>();
		// The map from mappingGroupBy keeps insertion order, so the returned array follows the
		// first appearance of each rule id in the mappings.
		for(final String ruleId : ruleMappings.keySet()){
			final List<Map<String,Object>> ruleMapping = ruleMappings.get(ruleId);
			TargetSupportbase ts=new TargetSupportbase(){
					// Only the data source and report name are lazy here; targets are added at
					// once by buildTargetToTargetSupport below.
					private static final  int DATASOURCE_PROCESS=3;
					private static final  int REPORTNAME_PROCESS=4;
					
				Map<Integer,Integer> statmap=new HashMap<Integer,Integer>(); 

				@Override
				public DataSourceConfig getDataSourceConfig() {
					if(statmap.containsKey(DATASOURCE_PROCESS)){
						return super.getDataSourceConfig();
					}else{
						 // Uses the dscode of the rule's first mapping row; every group built by
						 // mappingGroupBy holds at least one row, so get(0) exists.
						 buildDataSource(this,(String)ruleMapping.get(0).get("dscode"));
						statmap.put(DATASOURCE_PROCESS, 0);
						return super.getDataSourceConfig();
					}
				}
				
				@Override
				public String getReportName() {
					if(statmap.containsKey(REPORTNAME_PROCESS)){
						return super.getReportName();
					}else{
						 // The report name is looked up with the first row's indexsetbegindate
						 // rather than the query dates.
						 buildReportName(this,reportid,(String)ruleMapping.get(0).get("indexsetbegindate"));
						statmap.put(REPORTNAME_PROCESS, 0);
						return super.getReportName();
					}
				}

				@Override
				public String getTableRule() {
					// Rule text and rule results are fetched from the enclosing Targetbase on
					// every call, with no caching.
					return Targetbase.this.getTableRuleStr(ruleId);
				}

				@Override
				public String getRuleResult(String column, String ruleBeanName) {
					return Targetbase.this.getDataRuleResult(column, ruleBeanName);
				}
			};
			buildTargetToTargetSupport(ts,ruleMapping,targetMap);
			ts.setReportid(reportid);
			targetSupports.add(ts);
		}
		return targetSupports.toArray(new TargetSupport[targetSupports.size()]);
		
	}
	private void buildTarget(TargetSupportbase ts,String reportid,String reportdate){
		// Fetches every mapping row and target name for the report date and copies them into ts as
		// targets.
		List<Map<String,Object>> mappings =this.getTargetMapping(reportid,reportdate);
		Map<String,String> targetMap=this.getTargetName(reportid, reportdate);
		buildTargetToTargetSupport(ts,mappings,targetMap);
	}
	
	/**
	 * 加载指标项映射关系
	 * @param ts
	 * @param reportid
	 * @param reportdate
	 */
	private void buildItem(TargetSupportbase ts,String reportid,String reportdate){
		Map<String,String> itemMap=this.getItemMapping(reportid, reportdate);
		for(String code:itemMap.keySet()){
			ts.addItem(code, itemMap.get(code));
		}		
	}
	
	/**
	 * Two overloads: this one finds the data source by report id and date, the one below by a data
	 * source code.
	 */
	private void buildDataSource(TargetSupportbase ts,String reportid,String reportdate){
		ts.setDataSourceConfig(this.getDataSource(reportid,reportdate));
	}
	
	private void buildDataSource(TargetSupportbase ts,String dscode){
		ts.setDataSourceConfig(this.getDataSource(dscode));
	}
	
	private void buildReportName(TargetSupportbase ts,String reportid,String reportdate){
		ts.setReportName(this.getReportName(reportid,reportdate));
	}
	
	private void buildTargetToTargetSupport(TargetSupportbase ts,List<Map<String,Object>> mappings,Map<String,String> targetMap){
		String field;
		String fieldname;
		byte type;
		String tablename;
		String columnname;
		byte usetype;
		int pkey;
		String storetype;
		for(Map<String,Object> mapping:mappings){
			// A row without mappingcolnum is a public mapping: field and name come from mappingcol
			// and mappingname and usetype is 1. Otherwise field is mappingcolnum, the name is
			// looked up in targetMap by its string form, and usetype is 2.
			boolean isPublicMapping = mapping.get("mappingcolnum")==null;
			field=isPublicMapping ?(String)mapping.get("mappingcol"):(String)mapping.get("mappingcolnum");	
			fieldname=isPublicMapping ?(String)mapping.get("mappingname"):targetMap.get(mapping.get("mappingcolnum").toString());
			// mappingcoltype must be a String holding a byte value, or the cast or Byte.valueOf
			// throws.
			type=Byte.valueOf((String)mapping.get("mappingcoltype"));
			// storetype is read from the first row on every pass, not from the current row, so all
			// rows follow the same table-name rule.
			storetype=String.valueOf(mappings.get(0).get("storetype"));
			// Store type "2" takes the table name from storecontent; any other type uses datarule
			// and falls back to storecontent when datarule is blank.
			if (storetype.equals("2")){
				tablename=(String)mapping.get("storecontent");
			}else{
				tablename=(String)mapping.get("datarule");
				//规则为空时取存储内容
				if(StringUtil.isBlank(tablename)){
					tablename=(String)mapping.get("storecontent");
				}
			}
			columnname =(String) mapping.get("srccol");
			usetype=isPublicMapping?(byte)1:2;
			// primarykeynum is cast to BigDecimal and a missing value gives 0; for example 3 gives
			// pkey 3.
			pkey=mapping.get("primarykeynum")==null?0:((BigDecimal)mapping.get("primarykeynum")).intValue();
			ts.addTarget(field,fieldname, type, tablename, columnname,usetype,pkey);
		}
		//表存储类型
		if(mappings.size()>0){
			ts.setStoreType(String.valueOf(mappings.get(0).get("storetype")));
			// String.valueOf turns a missing validateresulttable into the text "null".
			ts.setValidateResultTable(String.valueOf(mappings.get(0).get("validateresulttable")));
			//存储方式
			ts.setStoreOperateType(Integer.valueOf(String.valueOf(mappings.get(0).get("storeoperatetype"))));			
		}
		// Sorting runs even when no row was added.
		ts.primaryKeysSort();
	}
	
	/**
	 * Groups rows by String.valueOf(ruleid) in first-seen order; rule ids 7, 5, 7 give {7:[r1,r3],
	 * 5:[r2]}. A null list gives an empty map, and all rows without a ruleid fall under the key
	 * "null".
	 */
	private Map<String,List<Map<String,Object>>> mappingGroupBy(List<Map<String,Object>> mapping){
		Map<String,List<Map<String,Object>>> result = new LinkedHashMap<String,List<Map<String,Object>>>();
		if(mapping == null){
			return result;
		}
		for(Map<String,Object> map : mapping){
			String key = String.valueOf(map.get("ruleid"));
			List<Map<String,Object>> ruleMapping = result.get(key);
			if(ruleMapping == null){
				ruleMapping = new ArrayList<Map<String,Object>>();
				result.put(key, ruleMapping);
			}
			ruleMapping.add(map);
		}
		return result;
	}
	
	/**
	 * 获取指标映射对象
	 * <p>此为抽象方法，强制实现和子类使用。</p>
	 * <p>
	 * 	使用时，注意返回的Map的key值命名请与标准要求一致，见具体实现类定义
	 * </p>
	 * @param reportid
	 * @param reportdate
	 * @return
	 */
	public abstract List<Map<String,Object>> getTargetMapping(String reportid,String reportdate);
	
	/**
	 * Range variant used by the per-rule path; besides the keys read in
	 * buildTargetToTargetSupport, its rows must carry ruleid, dscode and indexsetbegindate.
	 */
	public abstract List<Map<String,Object>> getTargetMapping(String reportid,String startDate, String endDate);
	
	/**
	 * 获取指标项映射关系
	 * @param reportid
	 * @param reportdate
	 * @return
	 */
	public abstract Map<String,String> getItemMapping(String reportid,String reportdate);
	/**
	 * 获取指标的名称对象
	 * <p>此为抽象方法，强制实现和子类使用。</p>
	 * <p>
	 * 	使用时，注意返回的Map的key值命名请与标准要求一致，见具体实现类定义
	 * </p>
	 * @param reportid 报表编号
	 * @param reportdate 报表使用时间参数
	 * @return
	 */
	public abstract Map<String,String> getTargetName(String reportid,String reportdate); 
	
	/**
	 * Range variant of the target names, whose keys are matched against the string form of
	 * mappingcolnum.
	 */
	public abstract Map<String,String> getTargetName(String reportid,String startDate, String endDate); 
	
	/**
	 * 获取数据源对象
	 * @param reportid 报表编号
	 * @param reportdate 报表使用时间参数
	 * @return
	 */
	public abstract DataSourceConfig getDataSource(String reportid,String reportdate);
	
	/**
	 * 获取报表名称
	 * @param reportid 报表编号
	 * @param reportdate 报表使用时间参数
	 * @return
	 */
	public abstract String getReportName(String reportid,String reportdate);
	
	/**
	 * 获取报表表格检验规则
	 * @param ruleId 规则编号
	 * @return
	 */
	public abstract String getTableRuleStr(String ruleId);
	
	/**
	 * 获取报表表格检验规则处理结果
	 * @param column 大集中中对应列
	 * @param ruleBeanName 表格表格检验规则Spring beanName
	 * @return
	 */
	public abstract String getDataRuleResult(String column, String ruleBeanName);
	
	/**
	 * 获取数据源对象
	 * @param dscode 数据源代码
	 * @return
	 */
	public abstract DataSourceConfig getDataSource(String dscode);
}
