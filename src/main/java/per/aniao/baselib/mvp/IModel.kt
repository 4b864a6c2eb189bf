package per.aniao.baselib.mvp

interface IModel
