package com.belmenex.zhaimeishu.bean;

/**
 * 文件上传: content.path is the uploaded file's address
 */
public class FileUploadBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * uploadFileSuccess saves this path as the works address and shows it in the homework
         * dialog.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
