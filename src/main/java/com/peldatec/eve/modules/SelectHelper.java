/*
 * Builds one SQL SELECT statement in pieces and runs it through a DBManager. Column, table, join,
 * filter, grouping and ordering calls each append a text fragment to their own buffer. prepList
 * gives the first fragment of a buffer its clause keyword and each later fragment a joiner such as
 * a comma or AND. The main table passed to a constructor is held back and only added to the FROM
 * list inside getMainClause, after any tables added with addTable. toString joins the select
 * clause and the main clause, and runSelect, the paged runSelect and getSelectCount send that text
 * to the manager and wrap what it returns in SafeResultSet.
 */
package com.peldatec.eve.modules;

import com.peldatec.jdbm.DBManager;
import com.peldatec.util.Util;
import com.dortevia.sdk.constants.FBConst;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectHelper
{	
    
    //SQL Options
    public static final String EQUAL =  " = ";
    public static final String NOT_EQUAL =  " <> ";
    public static final String GT =  " > ";
    public static final String LT =  " < ";
    public static final String GTE =  " >= ";
    public static final String LTE =  " <= ";
    public static final String IN =  " IN ";
    /**
     * Has no right-hand operand, so every filter method checks for it and appends no value after
     * it.
     */
    public static final String IS_NULL =  " IS NULL";

    private final static String SELECT = "SELECT ";
    private final static String FROM = " FROM ";
    private final static String COMMA = ", ";
    private final static String WHERE = " WHERE ";
    private final static String WHERE_NOT = " WHERE NOT ";
    private final static String HAVING = " HAVING ";
    private final static String ORDER = " ORDER BY ";
    /**
     * Only opens upper(; getMainClause appends the closing parenthesis, so only a single ordering
     * expression can be wrapped.
     */
    private final static String ORDER_CI = " ORDER BY upper(";
    private final static String GROUP = " GROUP BY ";
    private final static String OR = " OR ";
    private final static String AND = " AND ";
    private final static String AND_NOT = " AND NOT ";
    private final static String DESC = " DESC";
    private final static String SUM = "SUM(";
    private final static String MIN = "MIN(";
    private final static String MAX = "MAX(";
    private final static String AVG = "AVG(";
    private final static String COUNT = "COUNT(";
    private final static String CLOSE_PAREN = ")";
    /**
     * MessageFormat templates: {0} is the table, {1} the key, {2} the foreign key and {3} the
     * alias, with {0} or {3} reused as the key's prefix.
     */
    private final static String LEFT_JOIN =  " LEFT JOIN {0} ON {0}.{1} = {2}";
    private final static String LEFT_JOIN_LITERAL =  " LEFT JOIN {0} ON {1} = {2}";
    private final static String LEFT_JOIN_ALIAS =  " LEFT JOIN {0} {3} ON {3}.{1} = {2}";
    private final static String RIGHT_JOIN = " RIGHT JOIN {0} ON {0}.{1} = {2}";
    private final static String INNER_JOIN_ALIAS =  " JOIN {0} {3} ON {3}.{1} = {2}";
    private final static String INNER_JOIN1 =  " JOIN {0} ON {0}.{1} = {2}";
    private final static String INNER_JOIN2 =  " JOIN {0} ON {1} = {2}";
    private final static String AS = " AS ";
    private final static String DISTINCT = " DISTINCT ";
    
    //custom elements
    private SimpleDateFormat df = new SimpleDateFormat("''yyyy-MM-dd HH:mm:ss''");
    /**
     * Holds "SELECT a, b, ..." once a column is added; empty until then, and getSelectClause
     * returns it as is.
     */
    private StringBuilder cols = new StringBuilder();
    private StringBuilder from = new StringBuilder();
    private StringBuilder where = new StringBuilder();
    private StringBuilder have = new StringBuilder();
    /**
     * Holds a single ordering expression that each orderBy call replaces rather than extends.
     */
    private String orderBy;
    private StringBuilder groupBy = new StringBuilder();
    /**
     * Main table still waiting to be put into the FROM list; getMainClause adds it and then sets
     * this to null.
     */
    private String table;
    /**
     * Collects the text of every join kind (left, right, inner, aliased), in call order, emitted
     * right after the FROM list.
     */
    private StringBuilder leftJoin = new StringBuilder();
    /**
     * Number of columns added so far, which is also the 1-based position addColumn returns and
     * orderBy(int) can use.
     */
    private int colCount = 0;
    private DBManager manager;
    private boolean distinct = false;
    /**
     * Decides whether getMainClause wraps a plain ordering expression in upper(); each orderBy
     * call sets it.
     */
    private boolean caseInsensitive = true;

    
    //SETUP AND CONSTRUCTION -------------------------------------------------------
    public SelectHelper(DBManager manager)
    {
        this.manager = manager;
    }

    public SelectHelper(DBManager manager, String mainTable)
    {
        table = mainTable;
        this.manager = manager;
    }
    
    /**
     * columns must hold at least one entry, because SetupColumns reads columns[0] for the default
     * ordering.
     */
    public SelectHelper(DBManager manager, String mainTable, String[] columns)
    {
        this(manager, mainTable);
        
        SetupColumns(columns);
    }

    /**
     * The distinct flag is set before the columns are added, so the first addColumn call already
     * writes SELECT DISTINCT.
     */
    public SelectHelper(DBManager manager, String mainTable, String[] columns, boolean isDistinct)
    {
        this(manager, mainTable, isDistinct);
        
        SetupColumns(columns);
    }
    
    /**
     * Sets up the columns and sets the 'orderby' field to the first column listed.
     * @param columns
     */
    private void SetupColumns(String[] columns) 
    {
        orderBy(columns[0]);
        setColumns(columns);
    }

    public SelectHelper(DBManager manager, String mainTable, boolean isDistinct)
    {
        table = mainTable;
        this.manager = manager;
        distinct = isDistinct;
    }
    
    //FILTERING AND LIMITING RESULTS -----------------------------------------------

    @Deprecated
    public void dateRangeFilter(String field, Date low, Date high, boolean having)
    {
        // The bounds are shifted by Util.prevDay and Util.nextDay and then passed on as exclusive
        // bounds (> and <).
        low = Util.prevDay(low);
        high = Util.nextDay(high);
        rangeFilter(field, low, high, false, false, having);
    }

    public void rangeFilter(String field, Object low, Object high) {
        rangeFilter(field, low, high, true, true, false);
    }
    public void rangeFilter(String field, Object low, Object high, boolean having) {
        rangeFilter(field, low, high, true, true, having);
    }
    /**
     * A null bound adds no condition, and with both null nothing is added; for example
     * rangeFilter("AMT", 5, null) adds only "AMT >= " plus 5 as formatted by the manager.
     */
    public void rangeFilter(String field, Object low, Object high, boolean inclusiveLow, boolean inclusiveHigh, boolean having)
    {
        if(low != null) 
            andFilter(field, low,  (inclusiveLow? SelectHelper.GTE: SelectHelper.GT), having);
        if(high != null) 
            andFilter(field, high,  (inclusiveHigh? SelectHelper.LTE: SelectHelper.LT), having);
    }

    public void andFilter(String field, Object value)
    {
       andFilter(field, value, SelectHelper.EQUAL);
    }
    /**
     * Filters on the constant's getId() value through the Object overload, compared with EQUAL.
     */
    public void andFilter(String field, FBConst value)
    {
       andFilter(field, value.getId());
    }

    public void andFilter(String field, Object value, boolean having)
    {
       andFilter(field, value, SelectHelper.EQUAL, having);
    }
    
    /**
     * With a String value, a trailing boolean resolves to this overload and means wrap, not
     * having; pass the value typed as Object to reach the HAVING overload.
     */
    public void andFilter(String field, String value, boolean wrap)
    {
       andFilter(field, value, SelectHelper.EQUAL, wrap);
    }        
    public void andFilter(String field, String value, boolean wrap, boolean having)
    {
       andFilter(field, value, SelectHelper.EQUAL, wrap, having);
    }        
    
    public void andFilter(String field, Object value, String comparison)
    {
        andFilter(field, value, comparison, false);
    }
    
    public void andFilter(String field, FBConst value, String comparison)
    {
        andFilter(field, value.getId(), comparison, false);
    }
    
    /**
     * For IS_NULL the value is replaced with an empty string so it passes the null check, and it
     * is never appended. Any other null value drops the filter silently. Example: andFilter("A",
     * 3) then andFilter("B", 4) gives " WHERE A = 3 AND B = 4", with each value as formatted by
     * manager.formatObject.
     */
    public void andFilter(String field, Object value, String comparison, boolean having) {
        if(comparison.equals(SelectHelper.IS_NULL)) {
            value = "";
        }
        if(value == null){
            return;
        }
        if(having) {
            prepList(have, SelectHelper.HAVING, SelectHelper.AND).append(field);
            have.append(comparison);
            if(!comparison.equals(SelectHelper.IS_NULL)){
                have.append(manager.formatObject(value));
            }
        }
        else {
            prepList(where, SelectHelper.WHERE, SelectHelper.AND).append(field);
            where.append(comparison);
            if(!comparison.equals(SelectHelper.IS_NULL)){
                where.append(manager.formatObject(value));
            }
        }
    }

    public void andFilter(String field, String value, String comparison, boolean wrap){
        andFilter(field, value, comparison, wrap, false);
    }

    /**
     * Without wrap the value is appended verbatim, so it can be a column name or an expression;
     * with wrap it goes through manager.formatString. A null value adds nothing, even for IS_NULL.
     */
    public void andFilter(String field, String value, String comparison, boolean wrap, boolean having) {
        if(value == null){
            return;
        }
        if(wrap) {
            value = manager.formatString(value);
        }
        if(having) {
            prepList(have, SelectHelper.HAVING, SelectHelper.AND).append(field);
            have.append(comparison);
            if(!comparison.equals(SelectHelper.IS_NULL)){
                have.append(value);
            }
        }
        else {
            prepList(where, SelectHelper.WHERE, SelectHelper.AND).append(field);
            where.append(comparison);
            if(!comparison.equals(SelectHelper.IS_NULL)){
                where.append(value);
            }
        }
    }
    /**
     * Appends the condition text exactly as given, joined with AND to any earlier conditions in
     * the chosen clause.
     */
    public void andFilter(String freeform, boolean having) {
        if(having) {
            prepList(have, SelectHelper.HAVING, SelectHelper.AND).append(freeform);
        }
        else {
            prepList(where, SelectHelper.WHERE, SelectHelper.AND).append(freeform);
        }
    }
    /**
     * Adds an inclusive BETWEEN condition with df's quoted literals when at least one date is
     * given. A missing start becomes year 1900 and a missing end year 2900; Calendar.set(y, m, d)
     * leaves the current time-of-day fields in place. The filter is skipped unless the start year
     * is after 1901 or the end year before 2700, so dateStart null with dateEnd in year 3000 adds
     * nothing.
     */
    public void andFilterDateRange(String field, Date dateStart, Date dateEnd) 
    {
        if (dateStart != null || dateEnd != null) 
        {
            Calendar calStart = Calendar.getInstance();
            if (dateStart == null) 
            {
                //February 1, 1900 (month index 1)
                calStart.set(1900, 1, 1);
            }
            else 
            {
                calStart.setTime(dateStart);
            }

            Calendar calEnd = Calendar.getInstance();
            if (dateEnd == null) 
            {
                //February 1, 2900 (month index 1)
                calEnd.set(2900, 1, 1);
            }
            else 
            {
                calEnd.setTime(dateEnd);
            }

            if (calStart.get(Calendar.YEAR) > 1901 || calEnd.get(Calendar.YEAR) < 2700) 
            {
                String sDate = df.format(calStart.getTime());
                String eDate =  df.format(calEnd.getTime());
                this.andFilter("(" + field + " BETWEEN " + sDate +  " AND " + eDate + ")", false);
            }
        }
    }
    
    /**
     * Produces "(field = value OR field IS NULL)". Because the values array is a String[], the
     * String[] orFilter overload is chosen and value is appended raw, so it can be a column
     * reference such as T.ID.
     */
    public void joinedKeyFilter(String field, String value)
    {
        String[] values = new String[]{ value, null };
        String[] comps = new String[]{SelectHelper.EQUAL, SelectHelper.IS_NULL };
        this.orFilter(field, comps, values);
    }
    public void joinedKeyFilter(String field, Object[] values){
        this.joinedKeyFilter(field, values, true);
    }
    
    /**
     * An empty or null array adds no condition at all rather than one that matches nothing.
     * Example: values {1, 2} with addNull gives " WHERE (F IN (1, 2) OR (F IS NULL))", with the
     * values formatted by the manager.
     */
    public void joinedKeyFilter(String field, Object[] values, boolean addNull)
    {
        if(values == null || values.length == 0){
            return;
        }
        prepList(where, SelectHelper.WHERE, SelectHelper.AND).append("(").append(field);
        where.append(SelectHelper.IN).append('(');
        where.append(manager.formatObject(values[0]));
        for(int i = 1; i < values.length; i++){
            where.append(COMMA);
            where.append(manager.formatObject(values[i]));
        }
        where.append(CLOSE_PAREN);
        
        if(addNull){
            where.append(" OR (").append(field).append(" IS NULL)");
        }
        where.append(CLOSE_PAREN);
    }
    
    /**
     * Same IN list as joinedKeyFilter without the surrounding parentheses or the IS NULL branch; a
     * null or empty array adds nothing.
     */
    public void inClause(String field, Object[] values)
    {
        if(values == null || values.length == 0){
            return;
        }
        prepList(where, SelectHelper.WHERE, SelectHelper.AND).append(field);
        where.append(SelectHelper.IN).append('(');
        where.append(manager.formatObject(values[0]));
        for(int i = 1; i < values.length; i++){
            where.append(COMMA);
            where.append(manager.formatObject(values[i]));
        }
        where.append(')');
    }
    /**
     * Each value goes through manager.formatString with the wrap flag, so false lets the entries
     * be raw expressions.
     */
    public void inClause(String field, String[] values, boolean wrap)
    {
        if(values == null || values.length == 0){
            return;
        }
        this.prepList(this.where, SelectHelper.WHERE, SelectHelper.AND).append(field);
        this.where.append(SelectHelper.IN).append('(');
        this.where.append(manager.formatString(values[0], wrap));
        for(int i = 1; i < values.length; i++){
            this.where.append(COMMA);
            this.where.append(manager.formatString(values[i], wrap));
        }
        this.where.append(')');
    }
    /**
     * The condition text comes whole from manager.formatLikeClause and is joined with AND; a null
     * value adds nothing.
     */
    public void likeClause(String field, String value)
    {
        if(value == null){
            return;
        }
        this.prepList(this.where, SelectHelper.WHERE, SelectHelper.AND).append(manager.formatLikeClause(field, value));
    }
    public void likeClause(String field, String value, boolean pre, boolean post)
    {
        if(value == null){
            return;
        }
        this.prepList(this.where, SelectHelper.WHERE, SelectHelper.AND).append(manager.formatLikeClause(field, value, pre, post));
    }
    /**
     * Builds a negated conjunction: values {1, 2} give " WHERE NOT (F <> 1 AND F <> 2)", or " AND
     * NOT (...)" after earlier conditions.
     */
    public void orFilter(String field, Object[] values)
    {
        if(values == null){
            return;
        }
        String[] comparisons = new String[values.length];
        Arrays.fill(comparisons, SelectHelper.NOT_EQUAL);
        comparisonFilter(SelectHelper.AND_NOT, field, comparisons, values, SelectHelper.AND);
    }    
    /**
     * Each value is turned into text with manager.formatObject(...).toString(), and comparisons
     * must have at least as many entries as values.
     */
    public void comparisonFilter(String prefixComparison, String field, String[] comparisons, Object[] values, String betweenComparison)
    {
        if(values == null) {
            return;
        }
        String[] vals = new String[values.length];
        for(int i = 0; i < vals.length; i++) {
            vals[i] = manager.formatObject(values[i]).toString();
        }
        comparisonFilter(prefixComparison, field, comparisons, vals, betweenComparison);
    }
    /**
     * The AND_NOT prefix is special-cased so an empty WHERE opens with " WHERE NOT "; any other
     * prefix opens with " WHERE " and is used as the joiner otherwise. Inside the parentheses the
     * buffer is never empty, so betweenComparison always separates the items.
     */
    public void comparisonFilter(String prefixComparison, String field, String[] comparisons, String[] values, String betweenComparison)
    {
        if(values == null) {
            return;
        }
        if(prefixComparison.equals(SelectHelper.AND_NOT)) {
            prepList(where, SelectHelper.WHERE_NOT, prefixComparison);
        }
        else {
            prepList(where, SelectHelper.WHERE, prefixComparison);
        }
        where.append('(');
        for(int i = 0; i < values.length; i++){
            if(i != 0) {
                prepList(where, SelectHelper.WHERE, betweenComparison);
            }
            where.append(field);
            where.append(comparisons[i]);
            if(!comparisons[i].equals(SelectHelper.IS_NULL)){
                where.append(values[i]);
            }
        }
        where.append(')');
    }

    public void orFilter(String field, String[] comparisons, Object[] values)
    {
        if(values == null){
            return;
        }
        String[] vals = new String[values.length];
        for(int i = 0; i < vals.length; i++) {
            vals[i] = manager.formatObject(values[i]).toString();
        }
        orFilter(field, comparisons, vals);
    }    
    /**
     * Repeats field into an array so the three-array overload can pair fields, comparisons and
     * values by index.
     */
    public void orFilter(String field, String[] comparisons, String[] values)
    {
        int lengthArrays = values.length;
        String[] fields = new String[lengthArrays];
        for(int i = 0; i < lengthArrays; i++) {
            fields[i] = field;
        }
        orFilter(fields, comparisons, values);
    }
    /**
     * The three arrays are read by the same index. Example: fields {A, B}, comparisons {EQUAL,
     * IS_NULL}, values {"1", null} give " WHERE (A = 1 OR B IS NULL)"; the inner prepList always
     * adds OR, since the buffer is not empty.
     */
    public void orFilter(String[] fields, String[] comparisons, String[] values)
    {
        if(values == null){
            return;
        }
        prepList(where, SelectHelper.WHERE, SelectHelper.AND);
        where.append('(');
        for(int i = 0; i < values.length; i++){
            if(i != 0) {
                prepList(where, SelectHelper.WHERE, OR);
            }
            where.append(fields[i]);
            where.append(comparisons[i]);
            if(!comparisons[i].equals(SelectHelper.IS_NULL)){
                where.append(values[i]);
            }
        }
        where.append(')');
    }
    
    /**
     * Joins on the table's ID column: addLeftJoin("T", "X.TID") gives " LEFT JOIN T ON T.ID =
     * X.TID".
     */
    public void addLeftJoin(String tableName, String foreignKey)
    {
        addLeftJoin(tableName, "ID", foreignKey);
    }

    public void addLeftJoin(String tableName, String key, String foreignKey)
    {
        addJoin(SelectHelper.LEFT_JOIN, tableName, key, foreignKey);
    }
    /**
     * The first key pair forms the ON condition and every later pair is added as "AND T.key =
     * foreignKey"; both arrays need at least one entry.
     */
    public void addLeftJoin(String tableName, String[] keys, String[] foreignKeys)
    {
        addLeftJoin(tableName, keys[0], foreignKeys[0]);
        addJoinFilters(tableName, keys, foreignKeys);
    }
    public void addLeftJoin(String tableName, String[] keys, String[] foreignKeys, String[] comparisons)
    {
        addLeftJoin(tableName, keys[0], foreignKeys[0]);
        addJoinFilters(tableName, keys, foreignKeys, comparisons);
    }
    
    /**
     * Keys are used as whole expressions with no table prefix, both in the ON condition and in the
     * extra AND pairs.
     */
    public void addLeftJoinLiteral(String tableName, String[] keys, String[] foreignKeys)
    {
        addJoin(SelectHelper.LEFT_JOIN_LITERAL,  tableName, keys[0], foreignKeys[0]);
        addJoinFilters(keys, foreignKeys);
    }
    
    /**
     * Example: addLeftJoinAlias("T", "a", "X.TID") gives " LEFT JOIN T a ON a.ID = X.TID".
     */
    public void addLeftJoinAlias(String tableName, String alias, String foreignKey)
    {
        addJoinAlias(SelectHelper.LEFT_JOIN_ALIAS, tableName, alias, "ID", foreignKey);
    }
    public void addLeftJoinAlias(String tableName, String alias, String key, String foreignKey)
    {
        addJoinAlias(SelectHelper.LEFT_JOIN_ALIAS, tableName, alias, key, foreignKey);
    }
    
    public void addLeftJoinAlias(String tableName, String alias, String[] keys, String[] foreignKeys)
    {
        addLeftJoinAlias(tableName, alias, keys[0], foreignKeys[0]);
        addJoinFilters(alias, keys, foreignKeys);
    }
    
    public void addLeftJoinAlias(String tableName, String alias, String[] keys, String[] foreignKeys, String[] comparisons)
    {
        addLeftJoinAlias(tableName, alias, keys[0], foreignKeys[0]);
        addJoinFilters(alias, keys, foreignKeys, comparisons);
    }
    
    
   public void addRightJoin(String tableName, String key, String foreignKey)
   {
       this.addJoin(SelectHelper.RIGHT_JOIN, tableName, key, foreignKey);
   }

    public void addInnerJoin(String tableName, String foreignKey)
    {
        addInnerJoin(tableName, "ID", foreignKey);
    }

    /**
     * A key containing a dot is taken as already qualified and used as is; example
     * addInnerJoin("T", "U.ID", "X.UID") gives " JOIN T ON U.ID = X.UID".
     */
    public void addInnerJoin(String tableName, String key, String foreignKey)
    {
        if(key.contains("."))
        {
            addJoin(SelectHelper.INNER_JOIN2, tableName, key, foreignKey);
        }
        else
        {
            addJoin(SelectHelper.INNER_JOIN1, tableName, key, foreignKey);
        }
        
    }
    /**
     * The extra pairs are always prefixed with tableName, even when the first key was qualified.
     */
    public void addInnerJoin(String tableName, String[] keys, String[] foreignKeys)
    {
        addInnerJoin(tableName, keys[0], foreignKeys[0]);
        addJoinFilters(tableName, keys, foreignKeys);
    }
    public void addInnerJoin(String tableName, String[] keys, String[] foreignKeys, String[] comparisons)
    {
        addInnerJoin(tableName, keys[0], foreignKeys[0]);
        addJoinFilters(tableName, keys, foreignKeys, comparisons);
    }
    public void addInnerJoinAlias(String tableName, String alias, String foreignKey)
    {
        addJoinAlias(SelectHelper.INNER_JOIN_ALIAS, tableName, alias, "ID", foreignKey);
    }
    public void addInnerJoinAlias(String tableName, String alias, String key, String foreignKey)
    {
        addJoinAlias(SelectHelper.INNER_JOIN_ALIAS, tableName, alias, key, foreignKey);
    }
    
    public void addInnerJoinAlias(String tableName, String alias, String[] keys, String[] foreignKeys)
    {
        addInnerJoinAlias(tableName, alias, keys[0], foreignKeys[0]);
        addJoinFilters(alias, keys, foreignKeys);
    }
    
    public void addInnerJoinAlias(String tableName, String alias, String[] keys, String[] foreignKeys, String[] comparisons)
    {
        addInnerJoinAlias(tableName, alias, keys[0], foreignKeys[0]);
        addJoinFilters(alias, keys, foreignKeys, comparisons);
    }
    
    /**
     * The arguments are strings, so MessageFormat inserts them as they are; every join lands in
     * the same buffer, in call order.
     */
    protected void addJoin(String joinTemplate, String tableName, String key, String foreignKey)
    {
        Object[] values = new Object[]{ tableName, key, foreignKey };
        leftJoin.append(MessageFormat.format(joinTemplate,values));
    }

    protected void addJoinAlias(String joinTemplate, String tableName, String alias, String key, String foreignKey)
    {
        Object[] values = new Object[]{ tableName, key, foreignKey, alias };
        leftJoin.append(MessageFormat.format(joinTemplate,values));
    }
    
    /**
     * Starts at index 1 because the first pair is already in the ON condition; one-element arrays
     * add nothing here.
     */
    protected void addJoinFilters(String tableName, String[] keys, String[] foreignKeys)
    {

        for(int i = 1; i < keys.length; i++)
        {
            leftJoin.append(AND).append(tableName).append(".")
                .append(keys[i]).append(EQUAL).append(foreignKeys[i]);
        }
    }
    
    protected void addJoinFilters(String tableName, String[] keys, String[] foreignKeys, String[] comparisons)
    {
        for(int i = 1; i < keys.length; i++)
        {
            leftJoin.append(AND).append(tableName).append(".")
                .append(keys[i]).append(comparisons[i]).append(foreignKeys[i]);
        }
    }
    
    protected void addJoinFilters(String[] keys, String[] foreignKeys)
    {
        for(int i = 1; i < keys.length; i++)
        {
            //keys are used as given, without a table prefix
            leftJoin.append(AND).append(keys[i]).append(EQUAL).append(foreignKeys[i]);
        }
    }

    /**
     * Joins by listing the table in FROM and adding a WHERE equality: addTable("T", "X.TID") adds
     * ", T" or " FROM T" and "T.ID = X.TID".
     */
    public void addTable(String tableName, String foreignKey)
    {
        addTable(tableName, "ID", foreignKey);
    }
    
    public void addTable(String tableName, String foreignKey, boolean joinedKey)
    {
        addTable(tableName, "ID", foreignKey, joinedKey);

    }
    
    public void addTable(String tableName, String key, String foreignKey)
    {
        addTable(tableName, key, foreignKey, false);
    }
    /**
     * With joinedKey the condition becomes "(foreignKey = T.key OR foreignKey IS NULL)"; otherwise
     * the String overload with wrap false appends foreignKey raw, so it is compared as a column,
     * not a literal.
     */
    public void addTable(String tableName, String key, String foreignKey, boolean joinedKey)
    {
        addTable(tableName);
        if (joinedKey)
        {
            joinedKeyFilter(foreignKey, tableName + "." + key);
        }
        else
        {
            andFilter(tableName + "." + key, foreignKey, false);
        }
    }
   
    public void addTableAlias(String tableName, String alias, String foreignKey)
    {
        addTableAlias(tableName, alias, "ID", foreignKey);
    }
    
    /**
     * The equality uses the alias, not the table name, so the foreign key is compared with
     * alias.key.
     */
    public void addTableAlias(String tableName, String alias, String key, String foreignKey)
    {
        addTableAlias(tableName, alias);
        andFilter(alias + "." + key, foreignKey, false);
    }
    
    public void addTableAlias(String tableName, String alias)
    {
        String tableExpression = tableName + " " + alias;
        addTable(tableExpression);
    }
    
    /**
     * The first table gets " FROM ", each later one ", ".
     */
    public void addTable(String tableName)
    {
        prepList(from, SelectHelper.FROM).append(tableName);
    }
       
    /**
     * Clears the columns and count but leaves the GROUP BY list alone. The first column becomes
     * the ordering only when none is set yet, and an empty array then throws at columns[0].
     */
    public void setColumns(String[] columns)
    {
        cols = new StringBuilder();
        colCount = 0;
        if(orderBy == null)
        {
            orderBy(columns[0]);
        }
        for(String column: columns)
        {
            addColumn(column);
        }
    }
    
    /**
     * Like the other aggregate helpers, returns the new column's 1-based position, which
     * orderBy(int) can use.
     */
    public int addAvgColumn(String column, String alias){
        return addAlias(SelectHelper.AVG + column + SelectHelper.CLOSE_PAREN, alias);
    }
    
    public int addSumColumn(String column, String alias){
       return addAlias(SelectHelper.SUM + column + SelectHelper.CLOSE_PAREN, alias);
    }

    public int addMinColumn(String column, String alias){
       return addAlias(SelectHelper.MIN + column + SelectHelper.CLOSE_PAREN, alias);
    }
    
    public int addMaxColumn(String column, String alias){
       return addAlias(SelectHelper.MAX + column + SelectHelper.CLOSE_PAREN, alias);
    }
    
    public int addCountColumn(String column, String alias)
    {
       return addAlias(SelectHelper.COUNT + column + SelectHelper.CLOSE_PAREN, alias);
    }

    /**
     * With isDistinct the text reads "COUNT( DISTINCT col)".
     */
    public int addCountColumn(String column, String alias, boolean isDistinct)
    {
       return addAlias(SelectHelper.COUNT + (isDistinct ? SelectHelper.DISTINCT : "") + column + SelectHelper.CLOSE_PAREN, alias);
    }

    public int addAlias(String column, String alias){
        return addAlias(column, alias, false);
    }
    /**
     * Wraps the SQL in parentheses so it can be used as a column with an alias.
     */
    public int addSubSelect(String sql, String alias){
        return addAlias("("+ sql +")", alias, false);
    }
    /**
     * The other builder's toString runs its getMainClause, which moves that builder's pending main
     * table into its own FROM list.
     */
    public int addSubSelect(SelectHelper sql, String alias){
        return addSubSelect(sql.toString(),alias);
    }
    
    /**
     * The GROUP BY entry is the raw expression, not the alias.
     */
    public int addAlias(String column, String alias, boolean groupBy){
        if(groupBy)
        {
            addGroupBy(column);
        }
        return addColumn(column + SelectHelper.AS + alias);
    }
    
    public int addAlias(String table, String column, String alias){
        return addAlias(table, column, alias, false);
    }
    
    public int addAlias(String table, String column, String alias, boolean groupBy){
        return addColumn(table + "." + column + SelectHelper.AS + alias, groupBy);
    }
    
    public int addColumn(String table, String column,boolean groupBy)
    {
        return addColumn(table + "." + column, groupBy);
    }
    
    public int addColumn(String column, boolean groupBy)
    {
        if(groupBy)
        {
            addGroupBy(column);
        }
        return addColumn(column);
    }
    
    /**
     * The SELECT or SELECT DISTINCT prefix is chosen only for the first column, so setDistinct has
     * to be called before that. Example: addColumn("A") returns 1 and gives "SELECT A";
     * addColumn("B") then returns 2 and gives "SELECT A, B".
     */
    public int addColumn(String column)
    {
        prepList(this.cols, isDistinct() ? SelectHelper.SELECT + SelectHelper.DISTINCT : SelectHelper.SELECT).append(column);
        return ++colCount;
    }
    
   private StringBuilder prepList(StringBuilder sb, String ifEmpty)
   {
       return prepList(sb, ifEmpty, SelectHelper.COMMA);
   }
    /**
     * Returns the same builder so the caller can append the next fragment in a chain.
     */
    private StringBuilder prepList(StringBuilder sb, String ifEmpty, String otherwise)
    {
        if(sb.length() == 0)
        {
            sb.append(ifEmpty);
        }
        else
        {
          sb.append(otherwise);  
        }
        return sb;
              
    }
    
    /**
     * The added " DESC" makes getMainClause skip the upper() wrapper, even though the
     * case-insensitive flag is true.
     */
    public void orderByDesc(String orderByCol){
        orderBy(orderByCol + SelectHelper.DESC);
    }
    
    public void orderBy(String orderByCol){
        orderBy(orderByCol, true);
    }
    
    public void orderBy(String orderByCol, boolean caseInsensitive){
        orderBy = orderByCol;
        this.caseInsensitive = caseInsensitive;
    }
    
    /**
     * Turns off case-insensitivity so the ordinal comes out bare, as ORDER BY 1, instead of inside
     * upper().
     */
    public void orderBy(int col)
    {
        orderBy(Integer.toString(col), false);
    }
    
    public void orderBy(int colA, int colB)
    {
        orderBy(new String[]{Integer.toString(colA), Integer.toString(colB)});
    }
    
    /**
     * The joined list contains commas, so it is never wrapped in upper(), whatever the flag says.
     */
    public void orderBy(int[] cols)
    {
        String[] strcols = new String[cols.length];
        for(int i = 0; i < cols.length; i++)
        {
            strcols[i] = Integer.toString(cols[i]);
        }
        orderBy(String.join(SelectHelper.COMMA, strcols), false);
    }
    /**
     * A single entry keeps the case-insensitive wrap; two or more produce commas and are emitted
     * plain. At least one entry is required.
     */
    public void orderBy(String... cols)
    {
        StringBuilder orderBy = new StringBuilder(cols[0]);
        for(int i = 1; i < cols.length; i++)
        {
            orderBy.append(SelectHelper.COMMA).append(cols[i]);
        }
        orderBy(orderBy.toString());
    }
    
    public void addGroupBy(String columnName)
    {
        prepList(groupBy, SelectHelper.GROUP).append(columnName);
    }

    //GETTING AND RUNNING THE SELECT STATEMENT -------------------------------------

    public String getSelectClause()
    {
        return cols.toString();    
    }
    
    /**
     * Clauses come out in the order FROM, joins, WHERE, GROUP BY, HAVING, ORDER BY. Because the
     * main table is cleared once added, repeated calls give the same text. Example:
     * orderBy("NAME") gives " ORDER BY upper(NAME)", while "NAME DESC" or "A, B" gives a plain
     * ORDER BY.
     */
    public String getMainClause()
    {   
       if (table != null)
       {
           addTable(table);
           table = null;
       }
       StringBuilder select = new StringBuilder();
       select.append(from);
       if(leftJoin != null){
           select.append(leftJoin);
       }
       select.append(where);
       select.append(groupBy);
       select.append(have);
       if(orderBy != null)
       {
           if(this.caseInsensitive && !orderBy.contains(",") && !orderBy.contains(SelectHelper.DESC) && !orderBy.contains(SelectHelper.DESC.toLowerCase(Locale.US)))
           {
               select.append(SelectHelper.ORDER_CI).append(orderBy).append(")");
           }
           else
           {
               select.append(SelectHelper.ORDER).append(orderBy);
           }
       }
       return  select.toString();
    }
    
    @Override
    public String toString()
    {
        // Calling this runs getMainClause, which can move the pending main table into the FROM
        // list.
        return  getSelectClause() + getMainClause();
    }
    //creates select statement from select clause, from clause, join clause, where clause, group by clause, having clause, order by clause
    
    
    public ResultSet runSelect() throws SQLException {
        return new SafeResultSet(manager.select(toString()));
    }
    
    /**
     * start and count are passed straight to manager.select, which decides how the page is
     * applied.
     */
    public ResultSet runSelect(int start, int count) throws SQLException {
        return new SafeResultSet(manager.select(toString(), start, count));
    }

    /**
     * Returns the number of rows the select clause will return
     * without actually returning the result sets.
     *
     * @throws SQLException
     * @return the row count
     */
    public int getSelectCount() throws SQLException
    {
        // Wraps the whole statement, ORDER BY included, in a derived table named TempTableForCount
        // and reads the first column of the first row. Returns 0 when no row comes back, and
        // closes the result in finally even if reading fails.
        ResultSet rs = null;

        //count via a nested subquery
        String sqlCount = "SELECT COUNT(*) FROM (" + toString() + ") as TempTableForCount";
        try
        {
            rs = new SafeResultSet(manager.select(sqlCount));
            int count = 0;
            if (rs.next())
            {
                count = rs.getInt(1);
            }
            return count;
        }
        finally
        {
            if (rs != null &&
                    !rs.isClosed())
            {
                rs.close();
            }
        }
    }

    public boolean isDistinct() 
    {
        return distinct;
    }

    /**
     * addColumn reads this flag only when adding the first column.
     */
    public void setDistinct(boolean distinct) 
    {
        this.distinct = distinct;
    }
    
}
