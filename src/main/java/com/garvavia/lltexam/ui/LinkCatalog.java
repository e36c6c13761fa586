/*
 * Holds a fixed catalog of title and URL pairs behind one lazily created instance, where entry i
 * of the title array goes with entry i of the URL array. Callers take getTitleCount as the bound
 * for iteration and fetch each pair by the same index.
 */
package com.garvavia.lltexam.ui;

public final class LinkCatalog 
{
    private String[] urls = 
    { 
        "http://wap.vendor.example/uc.asp",
        "http://wap.vendor.example/datou.asp",
        "http://wap.vendor.example/dg.asp",
        "http://wap.vendor.example/gjw.asp",
        "http://wap.vendor.example/by.asp",
        "http://wap.vendor.example/kc.asp",
        "http://wap.vendor.example/ww.asp",
        "http://wap.vendor.example/tb.asp",
        "http://wap.vendor.example/td.asp",
        "http://paojiao.cn/?id=fwsq-lulutong",
        "http://wap.vendor.example/cps.asp",
        "http://wap.vendor.example"
    };
    
    private String[] titles = 
    { 
        "最新UC浏览器快速省流量", 
        "手机娱乐全能免费软件", 
        "根据手机找到位置的软件", 
        "网民力荐赶集省钱又省事", 
        "百阅-手机阅读专业平台", 
        "KC免费注册拨打全球电话", 
        "官方手机旺旺免费尝鲜", 
        "用手机淘宝秒杀特价商品", 
        "免费移动定位交友软件", 
        "泡椒精品手机软件", 
        "免费手机智能炒股软件",
        "示例官方软件下载"
    };
    
	private static LinkCatalog instance = null;
	
	private LinkCatalog() {}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LinkCatalog getInstance() {
		if( instance==null) {
			instance = new LinkCatalog();
		}
		return instance;
	}

	public final int getTitleCount() 
	{
		return titles.length;
	}
	
	public final String getTitle(int i) 
	{
		// An index at or past the end gives an empty string instead of an exception, but a
		// negative index still reaches the array and throws.
		if( i < titles.length ) {
			return titles[i];
		}
		return "";
	}
	
	public final String getUrl(int i) 
	{
		if( i < urls.length ) {
			return urls[i];
		}
		return "";
	}
}
