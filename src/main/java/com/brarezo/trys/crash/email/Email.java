/*
 * Sends one plain-text email over authenticated SMTP, using a host, sender account, password and
 * recipient set beforehand through the setters. send builds a mail session from the shared props
 * plus an inner Authenticator that hands back the stored credentials, then assembles and sends the
 * message. Failures are printed rather than thrown.
 */
package com.brarezo.trys.crash.email;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Email {
	private String host, userName, Pwd, addressTo;
	Properties props = new Properties();

	/**
	 * A null host is ignored, so an earlier host stays in place.
	 */
	public void setHost(String host) {
		if (host != null)
			this.host = host;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public void setAddressTo(String addressTo) {
		this.addressTo = addressTo;
	}

	/**
	 * Must be called after the setters, because every address, host and credential is read from
	 * the fields at send time.
	 */
	public void send(String titile, String text) {
		try {
			// The personal-name form of InternetAddress is what can throw
			// UnsupportedEncodingException.
			InternetAddress from = new InternetAddress(userName, "George Bush");
			InternetAddress to = new InternetAddress(addressTo, "George Bush");
			// props is a field, so each call overwrites the same two keys rather than adding more.
			props.put("mail.smtp.host", host); // 存入发送邮件服务器的ip
			props.put("mail.smtp.auth", "true"); // 同时通过验证

			PopupAuthenticator pop = new PopupAuthenticator(userName, Pwd); // 用户名密码
			Session session = Session.getInstance(props, pop);

			MimeMessage msg = new MimeMessage(session);

			msg.setContent(text, "text/plain");
			msg.setSubject(titile);
			msg.setFrom(from);
			msg.addRecipient(Message.RecipientType.TO, to);
			msg.saveChanges();


			Transport transport = session.getTransport("smtp");
			transport.connect(host, userName, Pwd);

			Transport.send(msg);
			transport.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The session calls getPasswordAuthentication when the server asks for login, and gets the
	 * user name and password captured at construction.
	 */
	class PopupAuthenticator extends Authenticator {
		private String userName;
		private String pwd;

		public PopupAuthenticator(String userName, String pwd) {
			this.userName = userName;
			this.pwd = pwd;
		}

		@Override
		public PasswordAuthentication getPasswordAuthentication() {

			return new PasswordAuthentication(userName, pwd);
		}

	}
}
