/*
 * Holds the parameters that drive code generation: source table and key, the entity name, target
 * packages, view folder, URL prefix, one flag per generated artifact, an optional SQL query,
 * link-mapping JSON and the master-detail settings. setEntityType fills in the
 * Mapper/Server/Controller type names and the controller, server and mapper names, so it must be
 * called before those getters or the URL builders are used; until then they return empty strings.
 * The makers in this package read the protected fields directly, but read the make flags through
 * their accessors. The URL getters join parentSubUrl with a controller name and drop a leading
 * slash.
 */
package prirelia.maker;

/**
 * 代码生成类的基类,是一个为代码生成准备参数的数据类
 * @property {string} appPath  当前的web项目工程物理目录
 * @property {string} tableName  表名
 * @property {string} keyName  键名
 * @property {boolean} generatedKeys  自增基键
 * @property {string} entityType  生成类的名称，如user，product.那么下面的类都是基于它变化  productMapper/productServer/productController
 * @property {string} entityPackage  entity的名字空间
 * @property {string} interfacePackage  interface的名字空间
 * @property {string} serverPackage  service的名字空间
 * @property {string} controllerPackage  controller的名字空间
 * @property {string} viewSubPath  页面生成文件夹，是相对于当前的web目录的子目录名字
 * @property {string} parentSubUrl  网页上访问的相对路径，如admin
 * @property {boolean} makeEntity
 * @property {boolean} makeInterface
 * @property {boolean} makeServer
 * @property {boolean} makeController
 * @property {boolean} makeEditView
 * @property {boolean} makeListView
 * @property {string} interfaceType entityType+"Mapper"
 * @property {string} serverType entityType+"Server"
 * @property {string} controllerType entityType+"Controller"
 */


public class ApolloEntity {
	
	//传入參數
	protected String appPath="E:/wwfile/workspace/WDP";
	protected String tableName="";
	protected String keyName="";
	protected boolean generatedKeys=true;
	protected String entityType="";
	
	//传入是否生成文件的标识变量
	
	
	protected String entityPackage="model";
	protected  String interfacePackage="ww.dao";
	protected  String serverPackage="ww.server";
	protected  String controllerPackage="ww.controler";
	protected  String viewSubPath="admin";
	/**
	 * Empty by default, which makes the URL getters return a path that starts with the controller
	 * name.
	 */
	protected  String parentSubUrl="";
	/**
	 * The make flags default to true, so every artifact is generated unless a caller turns it off.
	 */
	private  boolean makeEntity=true;
	private  boolean makeInterface=true;
	private  boolean makeServer=true;
	private  boolean makeController=true;
	private  boolean makeEditView=true;
	private  boolean makeListView=true;
	
	
	
	//基本属性
    protected String interfaceType="";
    protected String serverType="";
    protected String controllerType="";
    /**
     * Set to entityType by setEntityType and read by getControllerUrl and getActionUrl; no setter
     * exists for it.
     */
    protected String controllerName="";
    protected String mapperName="";
    protected String serverName="";
    /**
     * When empty, ApolloMaker uses only the table's columns; ApolloMakerQuery rejects an empty
     * value.
     */
    protected String sql="";
    /**
     * JSON array text parsed by ApolloMaker.parseLinkMaping; each element must carry column,
     * property and to_entity strings.
     */
    protected String linkMaping="";
    //主从表用
    protected String parentKeyName="parentid";
    protected String masterEntityType="";
    protected String masterTableName="";
    protected String masterKeyName="";
    /**
     * Left empty, ApolloMakerMD.make fills it with masterEntityType + "_" + entityType before
     * generating.
     */
    protected String MDControllerName="";

    
    
    
	public String getAppPath() {
		return appPath;
	}
	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public boolean isGeneratedKeys() {
		return generatedKeys;
	}
	public void setGeneratedKeys(boolean generatedKeys) {
		this.generatedKeys = generatedKeys;
	}
	public String getEntityType() {
		return entityType;
	}
	/**
	 * 赋值会带动其他相关变量变化
	 * @param entityType
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
		this.interfaceType=this.entityType+"Mapper";
		this.serverType=this.entityType+"Server";
		this.controllerType=this.entityType+"Controller";
		this.controllerName=this.entityType;
		this.serverName=this.entityType;
		this.mapperName=this.entityType;
	}
	public String getEntityPackage() {
		return entityPackage;
	}
	public void setEntityPackage(String entityPackage) {
		this.entityPackage = entityPackage;
	}
	public String getInterfacePackage() {
		return interfacePackage;
	}
	public void setInterfacePackage(String interfacePackage) {
		this.interfacePackage = interfacePackage;
	}
	public String getServerPackage() {
		return serverPackage;
	}
	public void setServerPackage(String serverPackage) {
		this.serverPackage = serverPackage;
	}
	public String getControllerPackage() {
		return controllerPackage;
	}
	public void setControllerPackage(String controllerPackage) {
		this.controllerPackage = controllerPackage;
	}
	public String getViewSubPath() {
		return viewSubPath;
	}
	public void setViewSubPath(String viewSubPath) {
		this.viewSubPath = viewSubPath;
	}
	public String getParentSubUrl() {
		return parentSubUrl;
	}
	public void setParentSubUrl(String subUrl) {
		this.parentSubUrl = subUrl;
	}
	public boolean isMakeEntity() {
		return makeEntity;
	}
	public void setMakeEntity(boolean makeEntity) {
		this.makeEntity = makeEntity;
	}
	public boolean isMakeInterface() {
		return makeInterface;
	}
	public void setMakeInterface(boolean makeInterface) {
		this.makeInterface = makeInterface;
	}
	public boolean isMakeServer() {
		return makeServer;
	}
	public void setMakeServer(boolean makeServer) {
		this.makeServer = makeServer;
	}
	public boolean isMakeController() {
		return makeController;
	}
	public void setMakeController(boolean makeController) {
		this.makeController = makeController;
	}
	public boolean isMakeEditView() {
		return makeEditView;
	}
	public void setMakeEditView(boolean makeEditView) {
		this.makeEditView = makeEditView;
	}
	public boolean isMakeListView() {
		return makeListView;
	}
	public void setMakeListView(boolean makeListView) {
		this.makeListView = makeListView;
	}
	public String getInterfaceType() {
		return interfaceType;
	}
	public String getServerType() {
		return serverType;
	}
	public String getControllerType() {
		return controllerType;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	
	
	public String getParentKeyName() {
		return parentKeyName;
	}
	public void setParentKeyName(String parentKeyName) {
		this.parentKeyName = parentKeyName;
	}
	public String getMasterEntityType() {
		return masterEntityType;
	}
	public void setMasterEntityType(String masterEntityType) {
		this.masterEntityType = masterEntityType;
	}
	public String getMasterTableName() {
		return masterTableName;
	}
	public void setMasterTableName(String masterTableName) {
		this.masterTableName = masterTableName;
	}
	public String getMasterKeyName() {
		return masterKeyName;
	}
	public void setMasterKeyName(String masterKeyName) {
		this.masterKeyName = masterKeyName;
	}
	public String getMDControllerName() {
		return this.MDControllerName;
	}
	public void setMDControllerName(String MDControllerName) {
		this.MDControllerName = MDControllerName;
	}
	public String getControllerUrl() {
    	// With parentSubUrl "admin/" and controllerName "product", this gives "admin//product",
    	// which the replace turns into "admin/product". With parentSubUrl "", it gives "/product",
    	// and the next step strips that to "product".
    	String url=this.parentSubUrl+"/"+this.controllerName;
    	url=url.replace("//", "/");
    	// Only one leading slash is removed, so the result is a relative path with no leading "/".
    	if(url.startsWith("/"))
    	{
    		url=url.substring(1);
    		
    	}
    	return url;
    }
	public String getMDControllerUrl() {
    	// This follows the same steps as getControllerUrl, using MDControllerName, which is empty
    	// until it is set or ApolloMakerMD.make fills it.
    	String url=this.parentSubUrl+"/"+this.MDControllerName;
    	url=url.replace("//", "/");
    	if(url.startsWith("/"))
    	{
    		url=url.substring(1);
    		
    	}
    	return url;
    }
	public String getActionUrl(String actionName) {
    	// For example, "admin", "product" and "edit" give "admin/product/edit". An empty
    	// actionName leaves a trailing slash: "admin/product/".
    	String url=this.parentSubUrl+"/"+this.controllerName+"/"+actionName;
    	url=url.replace("//", "/");
    	if(url.startsWith("/"))
    	{
    		url=url.substring(1);
    		
    	}
    	return url;
    }

	public String getLinkMaping() {
		return linkMaping;
	}
	public void setLinkMaping(String linkMaping) {
		this.linkMaping = linkMaping;
	}
    
}
