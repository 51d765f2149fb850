/*
 * Lists every request type the client can make and gives each one a dotted method string such as
 * user.login or order.cancel. The string is fixed per constant when the enum loads. Callers read
 * it with getCodeName to get the text to send.
 */
package com.cyrilia.json;

/**
 * Java names differ from their strings; for example USER_ADD carries user.shippadd.add, so use
 * getCodeName, not name() or toString().
 */
public enum RequestCode {
		/**
		 * 获取开机图片
		 */
		PIC_BEGIN("appLoad.getImg"),
		/**
		 * 用户登陆
		 */
		USER_LOGIN("user.login"),
		/**
		 * 用户注册
		 */
		USER_REG_LOGIN("user.reg_login"),
		/**
		 * 遍历代金券
		 */
		USER_ASSETS("user.coupon.info"),
		/**
		 * 遍历收货地址
		 */
		USER_SHIPPADD_GET("user.shippadd.get"),
		/**
		 * 增加收货地址
		 */
		USER_ADD("user.shippadd.add"),
		/**
		 * 删除收货地址
		 */
		USER_DEL("user.shippadd.del"),
		/**
		 * 编辑收货地址
		 */
		USER_EDIT("user.shippadd.edit"),
		/**
		 * 版本更新
		 */
		VERSION_CHECKED("version.checked"),
		/**
		 * 用户退出
		 */
		USER_EXIT("user.loginout"),
		/**
		 * 手机１
		 */
		VC_SEND_PHONE_EDIT("vc.send.phone.edit"),
		/**
		 * 手机２
		 */
		USER_PHONENO_edit("user.phoneno.edit"),
		/**
		 * 网关加签（获取）
		 */
		USER_PAYMENT("get.pay.trade.sign.info"),
		/**
		 * 遍历订单列表(订单状态过滤)
		 */
		USER_ORDERS("order.query.condition"),
		/**
		 * 取消订单
		 */ 
		ORDER_CANCEL("order.cancel"),
		/**
		 * 申请退货
		 */
		ORDER_RETURN("order.refundOrder"),
		/**
		 * 删除订单
		 */
		ORDER_DELETE("order.delete"),
		/**
		 * 物流信息
		 */
		ORDER_LOGISTICS("order.query.Logistics.info"),
		/**
		 * 获取用户收藏
		 */
		USER_FAVR("user.favr.goods.list"),
		/**
		 * 删除收藏
		 */
		USER_FAVR_GOODS_DEL("user.favr.goods.del"),
		/**
		 * 注册验证码
		 */
		VC_SEND_REG("vc.send.reg"),
		/**
		 * 注册验证码验证
		 */
		VC_CHECK_REG("vc.check.reg"),
		/**
		 * 找回密码验证码
		 */
		VC_FIND_PW("vc.send.pw.find"),
		/**
		 * 找回密码（验证）
		 */
		VC_CHECK_FINDPW("vc.check.findpw"),
		/**
		 * 头像编辑
		 */
		USER_AVATAR_EDIT("user.avatar.edit"),
		/**
		 * 更新用户信息
		 */
		USER_INFO_EDIT("user.info.edit"),
		/**
		 * 用户修改密码
		 */
		VC_UPDATEPWD("user.pw.edit"),
		/**
		 * 用户找回密码
		 */
		VC_FINDPWD("user.pw.find"),
		/**
		 * 获取所有行政省
		 */
		CSM_ALLCITY("csm.city.get.all"),
		/**
		 * 根据行政省查询行政市列表
		 */
		CSM_GETDIS("csm.dist.get.incity"),
		
		/**
		 * 根据行政市获取行政区县
		 */
		CSM_GETCOMMU("csm.commu.get.indist"),
		
		/**
		 * 获取所有行政区县
		 */
		CSM_COMMUALL("csm.commu.get.all"),
		
		/**
		 * 获取所有行政市
		 */
		CSM_DISALL("csm.dist.get.all"),
		
		
		/**
		 * 查询广告位数据(包含app文字、app图片、web图片、web视频)
		 */
		CSM_SELADVS("ad.selectAdList"),
		
		/**
		 * 检查报告
		 */
		MAIN_TAIN("checkreport.info.upload"),
		/**
		 * 删除上传照片
		 */
		DEL_PHOTO("checkReportImg.delete");
		
		/**
		 * Only the constructor writes this field, once per constant, so each constant's string
		 * stays the same.
		 */
		private String codeName;

		/**
		 * Returns the dotted string; for example CSM_GETDIS gives csm.dist.get.incity. There is no
		 * reverse lookup here, so mapping a string back means scanning values().
		 */
		public String getCodeName() {
			return codeName;
		}

		/**
		 * Runs once per constant when the enum class is loaded.
		 */
		private RequestCode(String codeName) {
			this.codeName = codeName;
		}
}
