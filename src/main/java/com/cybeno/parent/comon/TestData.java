/*
 * Builds a fixed list of nine MicroBlog objects whose only populated field is the image list, for
 * use as sample content. A single static method creates every object and list afresh on each call,
 * so callers may change the result without affecting later calls. The blogs differ only in how
 * many image links they carry, which rises from one to nine, giving one sample for every image
 * count from one up to nine.
 */
package com.cybeno.parent.comon;

import com.cybeno.parent.bean.MicroBlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; its one member is static and needs no instance, so it can be called from
 * anywhere without setup.
 */
public class TestData {

	/**
	 * Returns a new ArrayList each time, filled in a fixed order so the blog at index i carries i
	 * plus one images; for example index 0 has one link and index 8 has nine, forty five links in
	 * total across the list. Fields other than the images keep whatever MicroBlog sets by default.
	 */
	public static List<MicroBlog> getBlogDatas() {
		// Collects the blogs, which are appended only at the end, once every image list is
		// attached.
		List<MicroBlog> datas = new ArrayList<MicroBlog>();
		MicroBlog blog1 = new MicroBlog();
		// Each blog gets its own list instance, so editing one blog's images never changes
		// another's.
		List<String> data1 = new ArrayList<String>();
		data1.add("http://img4.imgtn.bdimg.com/it/u=3297082944,3707400866&fm=23&gp=0.jpg");
		blog1.setImages(data1);
		MicroBlog blog2 = new MicroBlog();
		List<String> data2 = new ArrayList<String>();
		data2.add("http://img4.imgtn.bdimg.com/it/u=1874686373,935109191&fm=23&gp=0.jpg");
		data2.add("http://img1.imgtn.bdimg.com/it/u=2245990724,460683371&fm=23&gp=0.jpg");
		blog2.setImages(data2);
		MicroBlog blog3 = new MicroBlog();
		List<String> data3 = new ArrayList<String>();
		data3.add("http://img5.imgtn.bdimg.com/it/u=51957111,3823058162&fm=23&gp=0.jpg");
		data3.add("http://img3.imgtn.bdimg.com/it/u=752060308,4068035667&fm=23&gp=0.jpg");
		// The same link string also appears first in the fifth blog, so code that merges images
		// across blogs will see a repeat here.
		data3.add("http://img4.imgtn.bdimg.com/it/u=3372053416,1040678878&fm=23&gp=0.jpg");
		blog3.setImages(data3);
		MicroBlog blog4 = new MicroBlog();
		List<String> data4 = new ArrayList<String>();
		data4.add("http://img3.imgtn.bdimg.com/it/u=955188379,984831254&fm=21&gp=0.jpg");
		data4.add("http://img2.imgtn.bdimg.com/it/u=3060553082,1036370166&fm=21&gp=0.jpg");
		data4.add("http://img0.imgtn.bdimg.com/it/u=3957384452,3057664190&fm=21&gp=0.jpg");
		data4.add("http://img3.imgtn.bdimg.com/it/u=2516840142,3396275833&fm=21&gp=0.jpg");
		blog4.setImages(data4);
		MicroBlog blog5 = new MicroBlog();
		List<String> data5 = new ArrayList<String>();
		data5.add("http://img4.imgtn.bdimg.com/it/u=3372053416,1040678878&fm=23&gp=0.jpg");
		data5.add("http://img4.imgtn.bdimg.com/it/u=381407946,1035212206&fm=23&gp=0.jpg");
		data5.add("http://img2.imgtn.bdimg.com/it/u=135452423,801930705&fm=23&gp=0.jpg");
		data5.add("http://img0.imgtn.bdimg.com/it/u=3138586614,3923694688&fm=23&gp=0.jpg");
		data5.add("http://img2.imgtn.bdimg.com/it/u=843843104,1240014102&fm=23&gp=0.jpg");
		blog5.setImages(data5);
		MicroBlog blog6 = new MicroBlog();
		List<String> data6 = new ArrayList<String>();
		data6.add("http://img5.imgtn.bdimg.com/it/u=2270443820,3135054115&fm=23&gp=0.jpg");
		data6.add("http://img1.imgtn.bdimg.com/it/u=3338326180,1331111329&fm=23&gp=0.jpg");
		data6.add("http://img3.imgtn.bdimg.com/it/u=2522889505,1436233418&fm=23&gp=0.jpg");
		data6.add("http://img3.imgtn.bdimg.com/it/u=1601128091,2659176880&fm=23&gp=0.jpg");
		data6.add("http://img1.imgtn.bdimg.com/it/u=3512398798,1509231049&fm=23&gp=0.jpg");
		data6.add("http://img2.imgtn.bdimg.com/it/u=1344709132,848108974&fm=23&gp=0.jpg");
		blog6.setImages(data6);
		MicroBlog blog7 = new MicroBlog();
		List<String> data7 = new ArrayList<String>();
		data7.add("http://img0.imgtn.bdimg.com/it/u=2757736094,1412865808&fm=23&gp=0.jpg");
		data7.add("http://img4.imgtn.bdimg.com/it/u=1932273204,3083679674&fm=23&gp=0.jpg");
		data7.add("http://img3.imgtn.bdimg.com/it/u=2874067326,1186884267&fm=23&gp=0.jpg");
		data7.add("http://img3.imgtn.bdimg.com/it/u=250461552,2468619813&fm=23&gp=0.jpg");
		data7.add("http://img0.imgtn.bdimg.com/it/u=2300190238,1606638146&fm=23&gp=0.jpg");
		data7.add("http://img2.imgtn.bdimg.com/it/u=1388498650,2529921706&fm=23&gp=0.jpg");
		data7.add("http://img5.imgtn.bdimg.com/it/u=4133854090,3598184675&fm=23&gp=0.jpg");
		blog7.setImages(data7);
		MicroBlog blog8 = new MicroBlog();
		List<String> data8 = new ArrayList<String>();
		data8.add("http://img1.imgtn.bdimg.com/it/u=2620302322,848626233&fm=23&gp=0.jpg");
		data8.add("http://img3.imgtn.bdimg.com/it/u=1665080920,3790550469&fm=23&gp=0.jpg");
		data8.add("http://img2.imgtn.bdimg.com/it/u=2553052436,940084980&fm=23&gp=0.jpg");
		data8.add("http://img1.imgtn.bdimg.com/it/u=3255116945,134759420&fm=23&gp=0.jpg");
		data8.add("http://img5.imgtn.bdimg.com/it/u=4208930555,1974235012&fm=23&gp=0.jpg");
		data8.add("http://img2.imgtn.bdimg.com/it/u=1978805402,3492122464&fm=23&gp=0.jpg");
		data8.add("http://img4.imgtn.bdimg.com/it/u=1450706626,663857658&fm=23&gp=0.jpg");
		data8.add("http://img2.imgtn.bdimg.com/it/u=182055198,3271650548&fm=23&gp=0.jpg");
		blog8.setImages(data8);
		MicroBlog blog9 = new MicroBlog();
		List<String> data9 = new ArrayList<String>();
		// The ninth list uses a different link layout from the first eight, a path form with no
		// query string, so both link shapes are covered.
		data9.add("http://a.hiphotos.baidu.com/image/h%3D360/sign=61429d6f9b22720e64cee4fc4bca0a3a/4a36acaf2edda3cc146c802d02e93901213f9236.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=222246e1f503918fc8d13bcc613d264b/b3119313b07eca80243d28e6932397dda14483f2.jpg");
		data9.add("http://e.hiphotos.baidu.com/image/h%3D360/sign=ec1c315097cad1c8cfbbfa214f3f67c4/83025aafa40f4bfb27bfbf2b014f78f0f7361865.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=afbe6b99c9134954611eee62664e92dd/ac6eddc451da81cbc8ba50d55066d0160924314e.jpg");
		data9.add("http://f.hiphotos.baidu.com/image/h%3D360/sign=c3b7da77d309b3def4bfe26efcbe6cd3/5366d0160924ab1802d29c2837fae6cd7a890bec.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=fbb97c75768da977512f802d8050f872/91529822720e0cf366e3f1bd0f46f21fbe09aa64.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=593406224334970a58731629a5cbd1c0/d043ad4bd11373f073e5a192a60f4bfbfaed04e1.jpg");
		data9.add("http://c.hiphotos.baidu.com/image/h%3D360/sign=b2a4bc19a918972bbc3a06ccd6cc7b9d/267f9e2f070828387d825c19ba99a9014c08f134.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=1736c04c2b381f3081198baf99014c67/6159252dd42a2834bd82c47f58b5c9ea15cebf9a.jpg");
		blog9.setImages(data9);
		// The add order sets the list order, so reordering these lines changes which index holds
		// which image count.
		datas.add(blog1);
		datas.add(blog2);
		datas.add(blog3);
		datas.add(blog4);
		datas.add(blog5);
		datas.add(blog6);
		datas.add(blog7);
		datas.add(blog8);
		datas.add(blog9);
		// Nothing here keeps a reference to the returned list, so the caller is its only holder.
		return datas;
	}
}
